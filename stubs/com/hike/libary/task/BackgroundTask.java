// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.task;

/**
 * An AsyncTask (see BaseAsyncTask) under the name task.BackgroundTask.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    public BackgroundTask() {
    }
}

// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.task;

import android.os.AsyncTask;

/**
 * An AsyncTask: doInBackground runs off the main thread, onPreExecute, onProgressUpdate,
 * onPostExecute and onCancelled on it. start is execute; cancel(true) also interrupts the
 * background thread. task.BackgroundTask is this class under another name.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public BaseAsyncTask() {
    }

    /** Same as execute(params). */
    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> start(Params... params) {
        execute(params);
        return this;
    }
}

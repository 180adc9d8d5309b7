/*
 * Stops the preview and releases the fragment's camera on a background task when the fragment
 * stops.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.task.BaseAsyncTask;

class StopCameraTask extends BaseAsyncTask<Void, Void, Void> {

    final CameraFragment fragment;

    StopCameraTask(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (fragment.camera != null) {
            // stop preview before making changes
            fragment.camera.setPreviewCallback(null);
            fragment.camera.stopPreview();

            // release camera
            fragment.camera.release();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The field is cleared only here, after the release, so it still refers to the released
        // camera until then.
        fragment.camera = null;
    }
}

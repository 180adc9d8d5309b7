/*
 * Closes any open camera, then opens the fragment's current cameraId again and restarts its
 * preview.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.task.BaseAsyncTask;

class RestartCameraTask extends BaseAsyncTask<Void, Void, Void> {

    final CameraFragment fragment;

    RestartCameraTask(CameraFragment fragment) {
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
            fragment.camera = null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs after the release step, so Camera.open never races the old handle; a failed open
        // leaves camera null.
        fragment.openCamera(fragment.cameraId);
        fragment.startPreview();

    }
}

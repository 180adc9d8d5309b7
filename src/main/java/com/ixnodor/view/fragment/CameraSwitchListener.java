/*
 * Handles the camera-switch button: from camera 1 it targets the back camera, otherwise the
 * default one, and reopens the fragment's camera with that id.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import com.ixnodor.util.ToastUtil;

class CameraSwitchListener implements View.OnClickListener {

    final CameraFragment fragment;

    CameraSwitchListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.changeCameraButton.setEnabled(false);

        int tgtId ;
        if ( fragment.cameraId == 1 ) {
            tgtId = fragment.getBackCameraId();
        } else {
            tgtId = fragment.getDefaultCameraId();
        }

        // An unchanged id leaves the camera as it is and only shows a toast.
        if ( fragment.cameraId == tgtId ) {
            ToastUtil.showToast(fragment.getSafeContext(), "摄像头不可切换！");
        } else {
            fragment.cameraId = tgtId;
            fragment.reopenCameraAsync();
        }
    }

}

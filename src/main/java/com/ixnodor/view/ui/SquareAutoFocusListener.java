/*
 * Camera autofocus callback for SquareCameraPreview with an empty body, so the focus result is
 * ignored.
 */
package com.ixnodor.view.ui;

import android.hardware.Camera;

class SquareAutoFocusListener implements Camera.AutoFocusCallback {
    final SquareCameraPreview preview;

    SquareAutoFocusListener(SquareCameraPreview preview) {
        this.preview = preview;
    }

    @Override
	public void onAutoFocus(boolean success, Camera camera) {
    }
}

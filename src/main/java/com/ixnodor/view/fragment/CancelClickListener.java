/*
 * Closes the hosting camera activity when cancel is tapped, without setting any result here.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final CameraFragment fragment;

    CancelClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getCameraActivity().finish();
    }
}

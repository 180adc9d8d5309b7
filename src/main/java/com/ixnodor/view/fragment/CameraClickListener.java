/*
 * Camera row of the avatar popup: starts capture on the fragment, then dismisses the popup, whose
 * dismiss listener hides the overlay.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final AvatarClickListener owner;

    CameraClickListener(AvatarClickListener avatarClickListener) {
        this.owner = avatarClickListener;
    }

    @Override
    public void onClick(View v) {
        owner.owner.captureImage();
        owner.owner.signaturePopup.dismiss();
    }
}

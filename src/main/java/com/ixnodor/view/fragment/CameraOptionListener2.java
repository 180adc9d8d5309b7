/*
 * Handles the camera row of the avatar chooser popup by starting the fragment's camera capture
 * through the parent listener, then dismissing the popup.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.PopupWindow;

class CameraOptionListener2 implements View.OnClickListener {
    final AvatarClickListener4 parent;
    final PopupWindow popup;

    CameraOptionListener2(AvatarClickListener4 avatarClickListener4, PopupWindow popupWindow) {
        parent = avatarClickListener4;
        popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        parent.fragment.takePhoto();
        popup.dismiss();
    }

}

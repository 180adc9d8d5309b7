/*
 * Handles the cancel row of the avatar chooser popup by only dismissing the popup; the parent
 * reference is kept but not read here.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.PopupWindow;

class CancelOptionListener2 implements View.OnClickListener {
    final AvatarClickListener4 parent;
    final PopupWindow popup;

    CancelOptionListener2(AvatarClickListener4 avatarClickListener4, PopupWindow popupWindow) {
        parent = avatarClickListener4;
        popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }

}

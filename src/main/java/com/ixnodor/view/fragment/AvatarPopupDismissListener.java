/*
 * Hides the fragment's progressLayout whenever the avatar popup closes, undoing the overlay that
 * AvatarClickListener turned on.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.PopupWindow;

class AvatarPopupDismissListener implements PopupWindow.OnDismissListener {
    final AvatarClickListener owner;

    AvatarPopupDismissListener(AvatarClickListener avatarClickListener) {
        this.owner = avatarClickListener;
    }

    @Override
    public void onDismiss() {
        owner.owner.progressLayout.setVisibility(View.GONE);
    }
}

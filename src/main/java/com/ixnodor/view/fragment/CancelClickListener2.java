/*
 * Cancel row of the avatar popup: dismisses it and hides progressLayout directly, which the
 * dismiss listener also does.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final AvatarClickListener owner;

    CancelClickListener2(AvatarClickListener avatarClickListener) {
        this.owner = avatarClickListener;
    }

    @Override
    public void onClick(View v) {
        owner.owner.signaturePopup.dismiss();
        owner.owner.progressLayout.setVisibility(View.GONE);
    }
}

package com.ixnodor.view.fragment;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final AvatarClickListener owner;

    PhotoClickListener(AvatarClickListener avatarClickListener) {
        this.owner = avatarClickListener;
    }

    @Override
    public void onClick(View v) {
        // The gallery opens first. Dismissing the popup then hides the overlay through its
        // listener.
        owner.owner.pickImageFromGallery();
        owner.owner.signaturePopup.dismiss();
    }
}

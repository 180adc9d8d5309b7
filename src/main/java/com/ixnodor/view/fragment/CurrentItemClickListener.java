/*
 * Toggles the like on the detail image for the signed-in user, who is read from the main
 * activity's account manager at click time and handed to toggleLike.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.model.User;

class CurrentItemClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    CurrentItemClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        User self = fragment.getMainActivity().getAccountManager().getCurrentUser();
        fragment.toggleLike(self);
    }
}

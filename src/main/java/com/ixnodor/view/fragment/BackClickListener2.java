/*
 * Handles the title-bar back button: it resets the main activity's state, then calls the
 * fragment's back listener if one is set.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final EditProfileFragment owner;

    BackClickListener2(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.getMainActivity().resetState();
        if (owner.onBackListener != null) {
            owner.onBackListener.onBack();
        }
    }
}

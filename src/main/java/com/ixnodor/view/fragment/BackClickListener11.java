/*
 * Closes the liked-photos screen by popping the current fragment off the host activity when its
 * back button is clicked.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class BackClickListener11 implements View.OnClickListener {
    final FavedPhotosFragment fragment;

    BackClickListener11(FavedPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getHostActivity().popFragment();
    }
}

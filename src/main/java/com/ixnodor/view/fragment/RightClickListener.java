/*
 * Listener for the brand list's right title button, which initViews hides; a click does nothing.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class RightClickListener implements View.OnClickListener {

    final BrandLabFragment fragment;

    RightClickListener(BrandLabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}

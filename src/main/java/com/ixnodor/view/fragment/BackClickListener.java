/*
 * Handles the brand list's title-bar back button by asking the hosting MainActivity to go back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

/**
 * 返回事件
 */
class BackClickListener implements View.OnClickListener {

    final BrandLabFragment fragment;

    BackClickListener(BrandLabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getMainActivity().goBack();
    }
}

/*
 * Cancels the search screen: it hides the soft keyboard first, then asks the main activity to go
 * back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class CancelSearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    CancelSearchClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        KeyboardUtils.hideKeyboard(fragment.getMainActivity());
        fragment.getMainActivity().goBack();
    }
}

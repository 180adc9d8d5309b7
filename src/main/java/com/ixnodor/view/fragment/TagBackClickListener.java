/*
 * Back button of SearchTagFragment's title bar: a tap asks the main activity to go back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class TagBackClickListener implements View.OnClickListener {
    final SearchTagFragment fragment;

    TagBackClickListener(SearchTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getMainActivity().goBack();
    }
}

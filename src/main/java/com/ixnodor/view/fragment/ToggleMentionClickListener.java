package com.ixnodor.view.fragment;

import android.view.View;

class ToggleMentionClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    ToggleMentionClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The button path inserts at the cursor without replacing a typed "@".
        fragment.showAtSelector(true);
    }
}

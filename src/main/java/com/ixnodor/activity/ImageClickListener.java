package com.ixnodor.activity;

import android.view.View;

/**
 * A tap on the full-size image closes the viewer.
 */
class ImageClickListener implements View.OnClickListener {

    final ShowBigImage activity;

    ImageClickListener(ShowBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

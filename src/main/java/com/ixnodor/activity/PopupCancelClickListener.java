/*
 * Click listener for a cancel control that closes the web view activity's share popup and does
 * nothing else.
 */
package com.ixnodor.activity;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {

    final MyWebViewActivity activity;

    PopupCancelClickListener(MyWebViewActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        activity.sharePopup.dismiss();
    }
}

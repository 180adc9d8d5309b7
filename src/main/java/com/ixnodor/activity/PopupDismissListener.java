/*
 * Hides the activity's share layout whenever the popup it is attached to closes, however that
 * dismissal was triggered.
 */
package com.ixnodor.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final MyWebViewActivity activity;

    PopupDismissListener(MyWebViewActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onDismiss() {
        activity.shareLayout.setVisibility(View.GONE);
    }
}

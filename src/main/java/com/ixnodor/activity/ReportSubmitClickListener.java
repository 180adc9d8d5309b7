/*
 * Handles the report button in the share popup by closing the popup and showing a confirmation
 * toast, without sending anything over the network from here.
 */
package com.ixnodor.activity;

import android.view.View;
import android.widget.Toast;

class ReportSubmitClickListener implements View.OnClickListener {

    final MyWebViewActivity activity;

    ReportSubmitClickListener(MyWebViewActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        activity.sharePopup.dismiss();
        Toast.makeText(activity.activityContext, "举报成功！", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles a tap on the share popup's report text: it dismisses the popup window, then shows a long
 * toast confirming the report.
 */
package com.ixnodor.view.ui;

import android.view.View;
import android.widget.Toast;

import com.ixnodor.activity.MainActivity;

/**
 * report click listener
 */
class ReportClickListener implements View.OnClickListener {
	final SharePopup popup;
	final MainActivity activity;

	ReportClickListener(SharePopup sharePopup, MainActivity activity) {
		this.popup = sharePopup;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		popup.popup.dismiss();
		Toast.makeText(activity, "举报成功", Toast.LENGTH_LONG).show();
	}
}

/*
 * Keeps at most one progress dialog on screen app-wide through one static reference.
 */
package com.ixnodor.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {

	/**
	 * Holding the dialog here also keeps its Context reachable until dismissProgressDialog runs.
	 */
	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String loadingText) {
		// Closing any earlier dialog first keeps repeated calls from stacking dialogs.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(loadingText);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}

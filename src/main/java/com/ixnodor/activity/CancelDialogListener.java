/*
 * Closes the activity's loading dialog whenever the dialog this listener is attached to is
 * cancelled.
 */
package com.ixnodor.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {

    final MainActivity activity;

    CancelDialogListener(MainActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loadingDialog.dismiss();
    }
}

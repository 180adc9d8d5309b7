/*
 * Dialog button listener that does nothing, so the button simply lets an AlertDialog close on its
 * own.
 */
package com.ixnodor.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final AbstractActivity activity;

    NoOpDialogClickListener(AbstractActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}

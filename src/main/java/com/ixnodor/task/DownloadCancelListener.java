/*
 * Cancels the download task, with interruption allowed, when its progress dialog is cancelled;
 * unlike the button listener, it does not dismiss the dialog itself.
 */
package com.ixnodor.task;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final DownloadTask task;

    DownloadCancelListener(DownloadTask task){
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}

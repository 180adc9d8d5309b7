/*
 * Handles a click on the download dialog's cancel button: it cancels the download task with
 * interruption allowed, then closes the task's progress dialog.
 */
package com.ixnodor.task;

import android.content.DialogInterface;

class DownloadCancelButtonListener implements DialogInterface.OnClickListener {
    final DownloadTask task;

    DownloadCancelButtonListener(DownloadTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.cancel(true);
        task.dismissProgress();
    }
}

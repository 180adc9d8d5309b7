/*
 * Cancel-button handler for the profile update dialog. It cancels the task with interruption
 * allowed, and the task's finishCancelled then dismisses the dialog.
 */
package com.ixnodor.task;

import android.content.DialogInterface;

class ProfileUpdateCancelListener implements DialogInterface.OnClickListener {
    final ProfileUpdateTask task;

    ProfileUpdateCancelListener(ProfileUpdateTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.cancel(true);
    }
}

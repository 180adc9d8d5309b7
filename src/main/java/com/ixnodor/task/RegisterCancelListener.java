/*
 * Cancel-button handler for the registration dialog. It cancels the task with interruption
 * allowed, and the task's finishCancelled closes the dialog.
 */
package com.ixnodor.task;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnClickListener {
    final RegisterTask task;

    RegisterCancelListener(RegisterTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.cancel(true);
    }
}

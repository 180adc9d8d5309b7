/*
 * Dialog button listener that cancels its UpdateProfileTask with interruption allowed, which sends
 * the task down its onCancelled path.
 */
package com.ixnodor.task;

import android.content.DialogInterface;

class CancelProfileListener implements DialogInterface.OnClickListener {

	final UpdateProfileTask task;

	CancelProfileListener(UpdateProfileTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.task.cancel(true);
	}
}

/*
 * Dialog button listener that cancels its UploadAvatarTask with interruption allowed, which sends
 * the task down its onCancelled path.
 */
package com.ixnodor.task;

import android.content.DialogInterface;

class CancelUploadListener implements DialogInterface.OnClickListener {

	final UploadAvatarTask task;

	CancelUploadListener(UploadAvatarTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.task.cancel(true);
	}

}

/*
 * Camera choice of SelectPicDialog: the dialog's listener is told when one is set, and the dialog
 * closes either way.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class DialogCameraClickListener implements View.OnClickListener {

	final SelectPicDialog dialog;

	DialogCameraClickListener(SelectPicDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onCameraSelected();
		}
		dialog.dismiss();
	}
}

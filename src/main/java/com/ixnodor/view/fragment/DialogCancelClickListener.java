/*
 * Cancel button of SelectPicDialog: it only dismisses the dialog and reports no choice to its
 * listener.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {

	final SelectPicDialog dialog;

	DialogCancelClickListener(SelectPicDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

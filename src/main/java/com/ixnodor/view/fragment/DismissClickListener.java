/*
 * Click handler that closes SelectUserDialog; it is bound to the dialog's cancel view.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final SelectUserDialog dialog;

	DismissClickListener(SelectUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

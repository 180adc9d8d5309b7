/*
 * Click handler for the album choice of SelectPicDialog: it tells the dialog's listener, if one is
 * set, and then dismisses the dialog.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {

	final SelectPicDialog dialog;

	AlbumClickListener(SelectPicDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onAlbumSelected();
		}
		dialog.dismiss();
	}
}

/*
 * Handles a tap on a row of the dialog's attention-user list by passing that user and the dialog's
 * multiSelect flag to its listener, then dismissing the dialog.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

class HotStickerClickListener implements AdapterView.OnItemClickListener {
	final SelectUserDialog owner;

	HotStickerClickListener(SelectUserDialog selectUserDialog) {
		owner = selectUserDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.listener.onUserSelected(owner.attentionUsers.get(position), owner.multiSelect);
		owner.dismiss();
	}
}

/*
 * Handles a tap on a row of the dialog's search-result list by passing that user and the dialog's
 * multiSelect flag to its listener, then dismissing the dialog.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

class MyStickerClickListener implements AdapterView.OnItemClickListener {
	final SelectUserDialog owner;

	MyStickerClickListener(SelectUserDialog selectUserDialog) {
		owner = selectUserDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.listener.onUserSelected(owner.searchUsers.get(position), owner.multiSelect);
		owner.dismiss();
	}
}

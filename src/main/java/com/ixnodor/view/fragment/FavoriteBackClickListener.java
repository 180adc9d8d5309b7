/*
 * Calls the main activity's goBack when the liked-users page's left title button is clicked.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class FavoriteBackClickListener implements View.OnClickListener {
	final LikedUsersFragment owner;

	FavoriteBackClickListener(LikedUsersFragment c) {
		owner = c;
	}

	@Override
	public void onClick(View v) {
		owner.getMainActivity().goBack();
	}
}

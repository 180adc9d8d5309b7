/*
 * Calls the main activity's goBack when the profile's back button is clicked.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class ProfileBackClickListener implements View.OnClickListener {
	final UserCenterFragment owner;

	ProfileBackClickListener(UserCenterFragment c) {
		owner = c;
	}

	@Override
	public void onClick(View v) {
		owner.getMainActivity().goBack();
	}
}

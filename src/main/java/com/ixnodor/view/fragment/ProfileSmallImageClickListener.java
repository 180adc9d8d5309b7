/*
 * On click, logs the profile small-image event and switches the profile to list mode.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.EventLogger;

class ProfileSmallImageClickListener implements View.OnClickListener {
	final UserCenterFragment owner;

	ProfileSmallImageClickListener(UserCenterFragment c) {
		owner = c;
	}

	@Override
	public void onClick(View v) {
		EventLogger.logEvent(owner.getActivity(), "个人页_小图");
		owner.showListMode();
	}
}

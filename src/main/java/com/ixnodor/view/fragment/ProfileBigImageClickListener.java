/*
 * On click, logs the profile big-image event and switches the profile to grid mode.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.EventLogger;

class ProfileBigImageClickListener implements View.OnClickListener {
	final UserCenterFragment owner;

	ProfileBigImageClickListener(UserCenterFragment c) {
		owner = c;
	}

	@Override
	public void onClick(View v) {
		EventLogger.logEvent(owner.getActivity(), "个人页_大图");
		owner.showGridMode();
	}
}

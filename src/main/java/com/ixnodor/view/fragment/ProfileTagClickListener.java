/*
 * On click, logs an analytics event and opens a UserTagListFragment for the profile's user,
 * created with "other" and 2. It is shown in the main root container with the push-left and
 * right-to-left animations.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class ProfileTagClickListener implements View.OnClickListener {
	final UserCenterFragment owner;

	ProfileTagClickListener(UserCenterFragment c) {
		owner = c;
	}

	@Override
	public void onClick(View v) {
		EventLogger.logEvent(owner.getActivity(), "other_个人页_标签");
		UserTagListFragment userTagFragment = UserTagListFragment.newInstance(
				owner.user.itemId, "other", 2);
		owner.getMainActivity().openFragment(userTagFragment, R.id.main_root,
						R.anim.push_left_in, R.anim.push_left_out,
						R.anim.in_righttoleft, R.anim.out_lefttoright);
	}
}

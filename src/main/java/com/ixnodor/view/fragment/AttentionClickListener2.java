/*
 * Handles taps on the user center's following count. It logs an analytics event, then opens
 * FollowHelper for the current user over the main root with slide animations.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class AttentionClickListener2 implements View.OnClickListener {

	final UserCenterFragment2 fragment;

	AttentionClickListener2(UserCenterFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		EventLogger.logEvent(fragment.getActivity(), "个人页_关注");
		// The callback reaches back through this listener's fragment, so closing the list triggers
		// refreshUserInfo.
		FollowHelper followHelper = FollowHelper.newInstance(fragment.userBean, new AttentionCallback(this));
		fragment.getMainActivity().showFragment(followHelper, R.id.main_root, R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft,R.anim.out_lefttoright);
	}
}

/*
 * When the tag tab is tapped, logs an event and opens the tag list (UserTagFragment) for the
 * current user's id. The "me" and 2 arguments go to newInstance as they are, and the fragment
 * slides in over the main root.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class TagClickListener3 implements View.OnClickListener {
	final UserCenterFragment2 fragment;

	TagClickListener3(UserCenterFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		EventLogger.logEvent(fragment.getActivity(), "my个人页_标签");
		UserTagFragment tagFragment = UserTagFragment.newInstance(
				fragment.userBean.itemId, "me", 2);
		fragment.getMainActivity().showFragment(tagFragment, R.id.main_root,
				R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
	}
}

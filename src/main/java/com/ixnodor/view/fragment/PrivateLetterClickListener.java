/*
 * Attached to the follower count in UserCenterFragment. A tap logs an event, then replaces
 * main_root with a FavUserFragment for the profile's user, using slide animations.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class PrivateLetterClickListener implements View.OnClickListener {

	final UserCenterFragment owner;

	PrivateLetterClickListener(UserCenterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		EventLogger.logEvent(owner.getActivity(), "other_个人页_私信");
		FavUserFragment fragment = FavUserFragment.newInstance(owner.user,
				new PrivateLetterCallback(this));
		owner.getMainActivity().replaceFragment(fragment, R.id.main_root,
				R.anim.push_left_in, R.anim.push_left_out,
				R.anim.in_righttoleft, R.anim.out_lefttoright);
	}
}

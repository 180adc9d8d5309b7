/*
 * When the likes tab is tapped, logs an event and opens the liked-items list (MUserFavedFragment)
 * for the current user's id.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class LikeClickListener2 implements View.OnClickListener {

	final UserCenterFragment2 fragment;

	LikeClickListener2(UserCenterFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		EventLogger.logEvent(fragment.getActivity(), "my个人页_喜欢");
		// The "me" and 3 arguments go to MUserFavedFragment.newInstance unchanged.
		MUserFavedFragment favedFragment = MUserFavedFragment.newInstance(
				fragment.userBean.itemId, "me", 3);
		fragment.getMainActivity().showFragment(favedFragment, R.id.main_root,
				R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
	}

}

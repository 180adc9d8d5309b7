package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

/**
 * The follower count opens the fans list (FavUserFragment) for the current user, handing it a RefreshCallback
 * built from this listener.
 */
class FansClickListener implements View.OnClickListener {

	final UserCenterFragment2 fragment;

	FansClickListener(UserCenterFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		EventLogger.logEvent(fragment.getActivity(), "个人页_粉丝");
		FavUserFragment PLHelper = FavUserFragment.newInstance(fragment.userBean, new RefreshCallback(this));
		fragment.getMainActivity().showFragment(PLHelper, R.id.main_root, R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft,R.anim.out_lefttoright);
	}
}

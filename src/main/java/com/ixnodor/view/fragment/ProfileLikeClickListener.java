/*
 * On click, logs an analytics event and opens a FavedPhotosFragment for the profile's user,
 * created with "other" and 3. It is shown in the main root container with the push-left and
 * right-to-left animations.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class ProfileLikeClickListener implements View.OnClickListener {
	final UserCenterFragment owner;

	ProfileLikeClickListener(UserCenterFragment c) {
		owner = c;
	}

	@Override
	public void onClick(View v) {
		EventLogger.logEvent(owner.getActivity(), "other_个人页_喜欢");
		FavedPhotosFragment latestUserFragment = FavedPhotosFragment
				.newInstance(owner.user.itemId, "other", 3);
		owner.getMainActivity().openFragment(latestUserFragment,
						R.id.main_root, R.anim.push_left_in,
						R.anim.push_left_out, R.anim.in_righttoleft,
						R.anim.out_lefttoright);
	}
}

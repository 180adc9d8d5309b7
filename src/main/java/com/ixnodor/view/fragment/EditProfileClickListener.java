/*
 * When the edit button is tapped, logs an event and opens the profile editor for the current user.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class EditProfileClickListener implements View.OnClickListener {

	final UserCenterFragment2 fragment;

	EditProfileClickListener(UserCenterFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		EventLogger.logEvent(fragment.getActivity(), "my个人页_编辑资料");
		EditProfileFragment editprofileFragment = new EditProfileFragment();
		Bundle bundle = new Bundle();
		// The editor receives the user under this key.
		bundle.putSerializable("tplus_userbean_key", fragment.userBean);
		editprofileFragment.setArguments(bundle);
		// Set before the editor is shown, so leaving the editor refreshes the user center with any
		// changes.
		editprofileFragment.setOnBackListener(new EditProfileCallback(this));

		fragment.getMainActivity().showFragment(editprofileFragment,
				R.id.main_root, R.anim.push_left_in, R.anim.push_left_out,
				R.anim.in_righttoleft, R.anim.out_lefttoright);
	}
}

/*
 * Back hook for the profile editor that makes the user center reload its header and pages through
 * refreshUserInfo.
 */
package com.ixnodor.view.fragment;

class EditProfileCallback implements EditProfileFragment.OnBackPressedListener {

	final EditProfileClickListener listener;

	EditProfileCallback(EditProfileClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBack() {
		listener.fragment.refreshUserInfo();
	}
}

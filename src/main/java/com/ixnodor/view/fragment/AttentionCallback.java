/*
 * Hook for when FollowHelper reports back: the user center fragment reloads its profile header and
 * pages.
 */
package com.ixnodor.view.fragment;

class AttentionCallback implements FollowHelper.FavoriteListener {

	final AttentionClickListener2 listener;

	AttentionCallback(AttentionClickListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void onBack() {
		listener.fragment.refreshUserInfo();
	}
}

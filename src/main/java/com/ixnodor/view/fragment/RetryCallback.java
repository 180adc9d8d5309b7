/*
 * When the user search dialog closes, reloads the friend feed from page 1 through onUserLeave on
 * outer.outer, the FriendDynamicFragment.
 */
package com.ixnodor.view.fragment;

class RetryCallback implements SearchUserFragment2.OnCloseListener {
	RetryCallback(RetryClickListener2 outer) {
		this.outer = outer;
	}

	final RetryClickListener2 outer;

	@Override
	public void onClose() {
		this.outer.outer.onUserLeave();

	}
}

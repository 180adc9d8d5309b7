/*
 * Tapping the no-friend tip opens the user search dialog; RetryCallback reloads the feed once the
 * dialog closes.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
	RetryClickListener2(FriendDynamicFragment outer) {
		this.outer = outer;
	}

	final FriendDynamicFragment outer;

	@Override
	public void onClick(View v) {
		SearchUserFragment2.show(this.outer.getMainActivity(), new RetryCallback(this));

	}
}

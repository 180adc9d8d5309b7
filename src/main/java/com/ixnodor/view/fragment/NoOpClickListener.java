/*
 * A click handler that does nothing. Attaching it to the avatar still makes that view clickable,
 * so taps on the avatar are consumed.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final UserCenterFragment2 fragment;
	NoOpClickListener(UserCenterFragment2 fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		// Do nothing.
	}
}

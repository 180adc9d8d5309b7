/*
 * Forwards a tap anywhere on the splash root to StartSplashFragment.navigate with true, the tapped
 * path rather than the timed one.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class SplashClickListener implements View.OnClickListener {
	final StartSplashFragment owner;

	SplashClickListener(StartSplashFragment startSplashFragment) {
		owner = startSplashFragment;
	}

	@Override
	public void onClick(View v) {
		owner.navigate(true);
	}
}

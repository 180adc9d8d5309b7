/*
 * Countdown that ignores its ticks and, once it runs out, calls StartSplashFragment.navigate with
 * false, the timed path that passes no start-page data onward.
 */
package com.ixnodor.view.fragment;

import android.os.CountDownTimer;

class SplashCountDownTimer extends CountDownTimer {
	final StartSplashFragment owner;

	SplashCountDownTimer(StartSplashFragment startSplashFragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		owner = startSplashFragment;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		owner.navigate(false);
	}
}

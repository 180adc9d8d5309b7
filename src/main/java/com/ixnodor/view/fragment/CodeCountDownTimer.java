/*
 * Drives the verification-code button of ForgotPasswordFragment through a countdown. Each tick
 * disables the button and shows the seconds left. Finishing restores its enabled state, text and
 * background.
 */
package com.ixnodor.view.fragment;

import android.os.CountDownTimer;

import com.ixnodor.R;

class CodeCountDownTimer extends CountDownTimer {

	final ForgotPasswordFragment fragment;

	CodeCountDownTimer(ForgotPasswordFragment fragment, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so with 42,300 ms left the label ends in (42s).
		fragment.verificationCodeButton.setEnabled(false);
		fragment.verificationCodeButton.setBackgroundResource(R.drawable.user_reg_phone_btn_bg);
		fragment.verificationCodeButton.setText("重新获取 ("
				+ millisUntilFinished / 1000 + "s)");
	}

	@Override
	public void onFinish() {
		fragment.verificationCodeButton.setEnabled(true);
		fragment.verificationCodeButton.setText("获取验证码");
		fragment.verificationCodeButton.setBackgroundResource(R.drawable.user_verfication_btn_bg);
	}

}

/*
 * Countdown for PhoneBindingFragment's resend-code button. Each tick disables sendCodeView, sets
 * its background and shows the seconds left; when the countdown ends it calls resetSendCodeButton.
 */
package com.ixnodor.view.fragment;

import android.os.CountDownTimer;

import com.ixnodor.R;

class ResendCodeTimer extends CountDownTimer
{
	final PhoneBindingFragment fragment;

	ResendCodeTimer(PhoneBindingFragment phonebindingfragment, long l, long l1)
	{
		super(l, l1);
		fragment = phonebindingfragment;
	}

	@Override
	public void onFinish()
	{
		fragment.resetSendCodeButton();
	}

	@Override
	public void onTick(long l)
	{
		fragment.sendCodeView.setEnabled(false);
		fragment.sendCodeView.setBackgroundResource(R.drawable.user_reg_phone_btn_bg);
		// l is milliseconds left and integer division truncates, so 59,400 ms shows 59.
		fragment.sendCodeView.setText((new StringBuilder("\u91CD\u65B0\u83B7\u53D6 (")).append(l / 1000L).append("s)").toString());
	}
}

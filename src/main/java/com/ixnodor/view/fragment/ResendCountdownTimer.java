/*
 * Drives the countdown on the resend-code button. Each tick keeps codeButton disabled and shows
 * the seconds left, and onFinish hands the button to resetCodeButton.
 */
package com.ixnodor.view.fragment;

import android.os.CountDownTimer;

import com.ixnodor.R;

class ResendCountdownTimer extends CountDownTimer
{
  final PhoneRegisterFragment owner;

  ResendCountdownTimer(PhoneRegisterFragment fragment, long millisInFuture, long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
    this.owner = fragment;
  }

  public void onFinish()
  {
    this.owner.resetCodeButton();
  }

  public void onTick(long millisUntilFinished)
  {
    owner.codeButton.setEnabled(false);
    owner.codeButton.setBackgroundResource(R.drawable.user_reg_phone_btn_bg);
    // Example: 59,400 ms left shows 59s, because integer division drops the fraction.
    owner.codeButton.setText("重新获取 (" + millisUntilFinished / 1000L + "s)");
  }
}

/*
 * Handles the reply to a verification-code request and stores the parsed result on the fragment.
 * Result code 20000 shows a toast only when the sent flag is set. Code 20007 shows a toast, stops
 * the countdown and restores the code button. Failures and other codes change nothing more.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.VerifyCodeResult;
import com.ixnodor.util.ToastUtil;

import org.apache.http.Header;

class SendCodeHandler extends JsonResponseHandler<VerifyCodeResult>
{
  final PhoneRegisterFragment owner;

  SendCodeHandler(PhoneRegisterFragment fragment)
  {
    this.owner = fragment;
  }

  public void handleFailure(int statusCode, Header[] headers, Throwable error, String responseBody, VerifyCodeResult result)
  {
  }

  public void handleSuccess(int statusCode, Header[] headers, String responseBody, VerifyCodeResult result)
  {
    this.owner.verifyCodeResult = result;
    if (this.owner.verifyCodeResult.resultCode.equals("20000"))
    {
      if (!this.owner.verifyCodeResult.sent)
        return;
      ToastUtil.showToast(this.owner.getLoginActivity(), "验证码已发送！");
      return;
    }
    if (this.owner.verifyCodeResult.resultCode.equals("20007"))
    {
      ToastUtil.showToast(this.owner.getLoginActivity(), "该账号已存在！");
      // Cancelling first stops later ticks, which would disable the button again after the reset.
      this.owner.countDownTimer.cancel();
      this.owner.resetCodeButton();
      return;
    }
  }

  protected VerifyCodeResult parseResponse(String responseBody)
    throws Throwable
  {
    return VerifyCodeResult.parse(responseBody);
  }
}

package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.VerifyCodeResult;
import com.ixnodor.util.ToastUtil;

import org.apache.http.Header;

/**
 * Handles the reply to the binding dialog's send-code request. The parsed result is kept on the
 * dialog, which checks the typed code against it; a refused request stops the countdown.
 */
class VerifyCodeHandler extends JsonResponseHandler<VerifyCodeResult> {
	final PhoneBindingFragment owner;

	VerifyCodeHandler(PhoneBindingFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody, VerifyCodeResult result) {
		owner.verifyResult = result;
		if (result != null && "20000".equals(result.resultCode) && result.sent) {
			ToastUtil.showToast(owner.getHostActivity(), "验证码已发送！");
			return;
		}
		ToastUtil.showToast(owner.getHostActivity(), "验证码发送失败");
		owner.countDownTimer.cancel();
		owner.resetSendCodeButton();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String responseBody, VerifyCodeResult result) {
		owner.countDownTimer.cancel();
		owner.resetSendCodeButton();
	}

	@Override
	protected VerifyCodeResult parseResponse(String responseBody) throws Throwable {
		return VerifyCodeResult.parse(responseBody);
	}
}

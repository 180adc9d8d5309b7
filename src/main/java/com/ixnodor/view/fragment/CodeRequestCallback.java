/*
 * Handles the reply to a verification-code request from ForgotPasswordFragment. It parses the
 * reply into a VerifyCodeResult and stores it on the fragment for the later reset check. On result
 * code 20003 or a failed request, it stops the countdown and re-enables the code button.
 */
package com.ixnodor.view.fragment;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.VerifyCodeResult;
import com.ixnodor.util.ToastUtil;

class CodeRequestCallback extends JsonResponseHandler<VerifyCodeResult> {

	final ForgotPasswordFragment fragment;

	CodeRequestCallback(ForgotPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected VerifyCodeResult parseResponse(String response) throws Throwable {
		return VerifyCodeResult.parse(response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String response, VerifyCodeResult result) {
		// Stored before the result code is checked, so codeResult always holds the latest reply,
		// whatever its code.
		fragment.codeResult = result;
		if (result.resultCode.equals("20003")) {
			ToastUtil.showToast(fragment.getActivity(), "没有此用户，请重新验证！");
			fragment.countDownTimer.cancel();
			fragment.resetCodeButton();
		} else if (result.resultCode.equals("20000") && result.sent) {
			ToastUtil.showToast(fragment.getActivity(), "验证码已发送！");
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable cause, String content, VerifyCodeResult parsedResponse) {
		ToastUtil.showToast(fragment.getActivity(), "获取验证码失败，请重试！");
		fragment.countDownTimer.cancel();
		fragment.resetCodeButton();
	}

}

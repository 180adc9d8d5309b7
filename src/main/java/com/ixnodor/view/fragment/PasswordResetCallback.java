/*
 * Handles the password-reset reply for ForgotPasswordFragment. Result code 20000 shows a success
 * toast and goes back, 20006 shows a wrong-code toast, and any other code shows a general failure
 * toast.
 */
package com.ixnodor.view.fragment;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.util.ToastUtil;

class PasswordResetCallback extends JsonResponseHandler<ApiResult2> {

	final ForgotPasswordFragment fragment;

	PasswordResetCallback(ForgotPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected ApiResult2 parseResponse(String response) throws Throwable {
		return ApiResult2.parse(response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String response, ApiResult2 result) {
		// Both callbacks return early once the fragment is no longer attached to its activity.
		if (fragment.getLoginActivity() == null)
			return;

		if (result.code == 20000) {
			ToastUtil.showToast(fragment.getActivity(), "密码重置成功！");
			fragment.getLoginActivity().goBack();
		} else if (result.code == 20006) {
			ToastUtil.showToast(fragment.getActivity(), "验证码错误！");
		} else {
			ToastUtil.showToast(fragment.getActivity(), "密码重置失败！");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable cause, String content, ApiResult2 parsedResponse) {
		if (fragment.getLoginActivity() == null)
			return;
		
		// The failure toast uses the inherited activity field and is skipped when that field is
		// null.
		if (fragment.activity != null) {
			ToastUtil.showToast(fragment.activity, "服务请求失败！");
		}
	}

}

/*
 * Dispatches clicks on the forgot-password screen by view id. Back hides the keyboard and returns,
 * and the other two buttons call the fragment's code request or reset submission.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.KeyboardUtils;

class ForgotPasswordClickListener implements View.OnClickListener {

	final ForgotPasswordFragment fragment;

	ForgotPasswordClickListener(ForgotPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Ids other than these three are ignored.
		switch (view.getId()) {
		case R.id.title_left:
			KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
			fragment.getLoginActivity().goBack();
			break;

		case R.id.verification_code_btn:// 获取验证码
			fragment.requestVerificationCode();
			break;

		case R.id.phone_reg_btn:// 重置密码
			fragment.submitPasswordReset();
			break;

		}
	}

}

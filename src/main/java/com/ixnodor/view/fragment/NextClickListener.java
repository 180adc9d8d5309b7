/*
 * Guards the registration submit button. The signature text is trimmed; if anything remains,
 * submitRegistration runs, otherwise a toast asks for the signature first.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixnodor.util.ToastUtil;

class NextClickListener implements View.OnClickListener {
	final RegisterSignatureFragment fragment;

	NextClickListener(RegisterSignatureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Whitespace-only input counts as empty: for example, "   " trims to "" and shows the
		// toast.
		String input = fragment.signatureInput.getText().toString().trim();
		if (!TextUtils.isEmpty(input)) {
			fragment.submitRegistration();
		}else {
			ToastUtil.showToast(fragment.getLoginActivity(), "请先完善您的交友宣言");
		}
	}
}

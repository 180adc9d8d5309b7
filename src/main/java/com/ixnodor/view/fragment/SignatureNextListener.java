/*
 * Guards submission: an empty or whitespace-only signature gets a prompt toast, and any other text
 * goes on to submitRegistration.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixnodor.util.ToastUtil;

class SignatureNextListener implements View.OnClickListener
{
	final RegSignatureFragment owner;

	SignatureNextListener(RegSignatureFragment fragment)
	{
		this.owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// Trimming makes text made only of spaces count as empty.
		String content = owner.signatureInput.getText().toString().trim();
		if (TextUtils.isEmpty(content))
		{
			ToastUtil.showToast(owner.getLoginActivity(), "请先完善您的交友宣言");
		}
		else
		{
			owner.submitRegistration();
		}
	}
}

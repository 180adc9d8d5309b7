/*
 * Handles the back button on the registration signature step. It hides the soft keyboard first,
 * then pops the login activity's back stack.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class BackClickListener10 implements View.OnClickListener {
	final RegisterSignatureFragment fragment;

	BackClickListener10(RegisterSignatureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
		fragment.getLoginActivity().popBackStack();
	}
}

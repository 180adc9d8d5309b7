/*
 * Handles the login page's close button by hiding the soft keyboard first, then asking
 * LoginActivity to navigate back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class CloseClickListener implements View.OnClickListener{
	
	final LoginFragment fragment;
	
	CloseClickListener(LoginFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		KeyboardUtils.hideKeyboard(fragment.getLoginActivity());
		fragment.getLoginActivity().goBack();
	}

}

/*
 * Back button handler for the signature step: hides the soft keyboard, then asks the login
 * activity to go back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class SignatureBackListener implements View.OnClickListener
{
	final RegSignatureFragment owner;

	SignatureBackListener(RegSignatureFragment fragment)
	{
		this.owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		KeyboardUtils.hideKeyboard(owner.getLoginActivity());
		owner.getLoginActivity().goBack();
	}
}

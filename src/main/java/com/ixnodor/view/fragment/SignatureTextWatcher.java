/*
 * Shows how many of 30 characters are left for the signature after each edit.
 */
package com.ixnodor.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class SignatureTextWatcher implements TextWatcher
{
	private CharSequence currentText;
	final EditUserInfoFragment owner;

	SignatureTextWatcher(EditUserInfoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
	{
		this.currentText = cs;
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
			int arg3)
	{
	}

	@Override
	public void afterTextChanged(Editable et)
	{
		// Twelve characters shows 18; nothing in this class stops input past 30, so the count can
		// go negative.
		owner.countText.setText(String.valueOf(30 - currentText.length()));
	}

}

/*
 * Shows the nickname clear icon while the field has text and hides it when the field is empty.
 */
package com.ixnodor.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NicknameTextWatcher implements TextWatcher
{
	private CharSequence currentText;

	final EditUserInfoFragment owner;

	NicknameTextWatcher(EditUserInfoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
	{
		// Kept for afterTextChanged, which for the same edit runs after onTextChanged and reads
		// the length from it.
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
		if (currentText.length() > 0) {
			owner.clearIcon.setVisibility(View.VISIBLE);
		} else {
			owner.clearIcon.setVisibility(View.GONE);
		}
	}
}

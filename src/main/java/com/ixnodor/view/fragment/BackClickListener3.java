/*
 * Back button handler for the profile edit page: it hides the soft keyboard first, then asks the
 * main activity to go back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class BackClickListener3 implements View.OnClickListener
{
	final EditUserInfoFragment owner;

	BackClickListener3(EditUserInfoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{

		KeyboardUtils.hideKeyboard(owner.getMainActivity());
		owner.getMainActivity().goBack();
	}
}

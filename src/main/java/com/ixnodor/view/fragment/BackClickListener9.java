/*
 * Back button handler for the sex-choice step: a click asks the login activity to go back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class BackClickListener9 implements View.OnClickListener
{
	final RegSexFragment owner;

	BackClickListener9(RegSexFragment fragment)
	{
		this.owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		owner.getLoginActivity().goBack();
	}
}

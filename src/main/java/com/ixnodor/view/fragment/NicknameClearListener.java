/*
 * Clear icon handler: emptying the nickname field also makes NicknameTextWatcher hide the icon.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class NicknameClearListener implements View.OnClickListener
{
	final EditUserInfoFragment owner;

	NicknameClearListener(EditUserInfoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.nicknameEdit.setText("");
	}
}

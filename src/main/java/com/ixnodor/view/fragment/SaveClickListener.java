/*
 * Save button handler: calls the save method that matches editType and passes it a new progress
 * dialog.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class SaveClickListener implements View.OnClickListener
{
	final EditUserInfoFragment owner;

	SaveClickListener(EditUserInfoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.editType == 1) {
			// The keyboard is hidden only for the two text fields; the sex page has no text input,
			// and editType 0 does nothing.
			owner.saveNickname(owner.createProgressDialog());
			KeyboardUtils.hideKeyboard(owner.getMainActivity());
		} else if (owner.editType == 2) {
			owner.saveSex(owner.createProgressDialog());
		} else if (owner.editType == 3) {
			owner.saveSignature(owner.createProgressDialog());
			KeyboardUtils.hideKeyboard(owner.getMainActivity());
		}

	}
}

/*
 * Picks male on the sex page by showing the male tick and hiding the female one; getSelectedSex
 * reads these icons when saving.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class MaleClickListener2 implements View.OnClickListener
{
	final EditUserInfoFragment owner;

	MaleClickListener2(EditUserInfoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.maleIcon.setVisibility(View.VISIBLE);
		owner.femaleIcon.setVisibility(View.GONE);
	}
}

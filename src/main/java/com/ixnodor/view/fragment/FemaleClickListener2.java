package com.ixnodor.view.fragment;

import android.view.View;

class FemaleClickListener2 implements View.OnClickListener
{
	final EditUserInfoFragment owner;

	FemaleClickListener2(EditUserInfoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		// Exactly one mark stays visible, and getSelectedSex reads the choice from it.
		owner.maleIcon.setVisibility(View.GONE);
		owner.femaleIcon.setVisibility(View.VISIBLE);
	}
}

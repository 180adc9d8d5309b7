/*
 * On a click, opens the location step with sex "female" and the owner's id and token in its
 * arguments, replacing the current fragment in login_main.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;

class FemaleClickListener3 implements View.OnClickListener
{
	final RegSexFragment owner;

	FemaleClickListener3(RegSexFragment f)
	{
		this.owner = f;
	}

	@Override
	public void onClick(View v)
	{
		Bundle args = new Bundle();
		args.putString("sex", "female");
		args.putString("id", owner.id);
		args.putString("token", owner.token);
		RegisterLocationFragment fragment = new RegisterLocationFragment();
		fragment.setArguments(args);
		owner.getLoginActivity().replaceFragment(fragment, R.id.login_main);

	}

}

/*
 * On a click, opens the location step with sex "male" and the owner's id, pwd and token in its
 * arguments, replacing the current fragment in login_main. The values are read at click time, so
 * they are the ones onCreate stored.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;

class MaleClickListener3 implements View.OnClickListener
{
	final RegSexFragment owner;

	MaleClickListener3(RegSexFragment fragment)
	{
		this.owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Bundle args = new Bundle();
		args.putString("sex", "male");
		args.putString("id", owner.id);
		args.putString("pwd", owner.pwd);
		args.putString("token", owner.token);
		RegisterLocationFragment fragment = new RegisterLocationFragment();
		fragment.setArguments(args);
		owner.getLoginActivity().replaceFragment(fragment, R.id.login_main);
	}
}

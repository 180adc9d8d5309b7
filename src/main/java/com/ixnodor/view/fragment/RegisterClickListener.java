/*
 * Tapping the remember-password text opens a new ForgotPasswordFragment in LoginActivity's
 * login_main container, one new instance per tap.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;

class RegisterClickListener implements View.OnClickListener{


	final LoginFragment fragment;
	RegisterClickListener(LoginFragment f) {
		fragment=f;
	}

	@Override
	public void onClick(View v) {
		ForgotPasswordFragment f=new ForgotPasswordFragment();
		fragment.getLoginActivity().showFragment(f, R.id.login_main);
	}

}

/*
 * Opens phone registration by putting a new PhoneRegisterFragment into the login activity's main
 * container when the view is clicked.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;

class LoginClickListener2 implements View.OnClickListener {
    final UserLoginFragment fragment;

    LoginClickListener2(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PhoneRegisterFragment running = new PhoneRegisterFragment();
        this.fragment.getLoginActivity().replaceFragment(running, R.id.login_main);
    }
}

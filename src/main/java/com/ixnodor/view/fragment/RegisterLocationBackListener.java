/*
 * Returns to the previous step of the login activity when the back button on the location page is
 * clicked.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class RegisterLocationBackListener implements View.OnClickListener {
	
	final RegisterLocationFragment fragment;

	RegisterLocationBackListener(RegisterLocationFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.getLoginActivity().goBack();
	}
}

/*
 * When a suggestion is picked from the user-name autocomplete list, focus moves to the password
 * field.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

class UserItemClickListener implements AdapterView.OnItemClickListener{
	final LoginFragment fragment;
	UserItemClickListener(LoginFragment f) {
		fragment = f;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 fragment.passwordView.requestFocus();   //光标放到下面				             
	}
}

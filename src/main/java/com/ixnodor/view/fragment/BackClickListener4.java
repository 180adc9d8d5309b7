/*
 * Title-bar back click for SearchUserFragment; it asks the hosting MainActivity to go back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class BackClickListener4 implements View.OnClickListener{

	final SearchUserFragment owner;
	BackClickListener4(SearchUserFragment f) {
		owner=f;
	}
	
	@Override
	public void onClick(View v) {
		owner.getMainActivity().goBack();
	}
}

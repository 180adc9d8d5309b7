/*
 * Finishes the recommended-user step on click by telling the login activity to navigate to the
 * main screen.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class DoneClickListener2 implements View.OnClickListener {

	final RecommendUserFragment fragment;

	DoneClickListener2(RecommendUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getLoginActivity().navigateToMain();
	}
}

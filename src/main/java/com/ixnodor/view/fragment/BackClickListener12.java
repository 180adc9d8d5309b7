/*
 * Click handler holding its UserTagListFragment; a click asks that fragment's main activity to go
 * back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class BackClickListener12 implements View.OnClickListener {
	BackClickListener12(UserTagListFragment activity) {
		this.activity = activity;
	}

	private final UserTagListFragment activity;

	@Override
	public void onClick(View v) {
		activity.getMainActivity().goBack();
	}

}

/*
 * Clears the attached passage on the publish fragment when the bound view is clicked.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
	
	final PublishFragment fragment;

	ActionClickListener2(PublishFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Delegates entirely to the fragment, which owns the passage fields and their display.
	 */
	public void onClick(View v) {
		fragment.clearPassage();
	}
}

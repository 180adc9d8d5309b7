/*
 * Removes focus from the publish editor when the bound view is clicked, which in turn triggers
 * FocusChangeListener's focus-lost branch.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class ClearFocusClickListener implements View.OnClickListener {
	
	final PublishFragment fragment;

	ClearFocusClickListener(PublishFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.editText.clearFocus();
	}
}

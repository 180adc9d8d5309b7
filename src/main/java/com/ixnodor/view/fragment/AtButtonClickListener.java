/*
 * Opens the @-mention flow on the publish fragment when the bound button is clicked.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class AtButtonClickListener implements View.OnClickListener {
	
	final PublishFragment fragment;

	AtButtonClickListener(PublishFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Passes true, while the typed-@ path in AtInputListener passes false, so the fragment can
	 * tell a button tap from typed input.
	 */
	public void onClick(View v) {
		fragment.confirmDiscard(true);
	}
}

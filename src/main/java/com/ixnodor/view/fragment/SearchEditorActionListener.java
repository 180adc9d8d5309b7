/*
 * On any editor action, submits the edit box text through BrowserFragment.loadUrl, and returns
 * true so the action counts as handled.
 */
package com.ixnodor.view.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final BrowserFragment owner;

	SearchEditorActionListener(BrowserFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		owner.loadUrl(owner.contentEdit.getText().toString());
		return true;
	}
}

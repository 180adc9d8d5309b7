/*
 * Keeps the browser's clear icon and search button in step with the edit box: empty text hides and
 * disables them, and any text shows and enables them.
 */
package com.ixnodor.view.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher2 implements TextWatcher {
	
	final BrowserFragment owner;
	
	SearchTextWatcher2(BrowserFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every change, including the setText from onPageStarted, so a loading URL
		// turns the clear icon on.
		if (TextUtils.isEmpty(owner.contentEdit.getText())) {
			owner.hideClearButton();
		} else {
			owner.showClearButton();
		}
	}
}

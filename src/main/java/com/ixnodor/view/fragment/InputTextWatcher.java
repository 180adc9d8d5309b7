/*
 * Refreshes the fragment's character count on every text change. Only onTextChanged acts; the two
 * other TextWatcher hooks are left empty.
 */
package com.ixnodor.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
	
	final PublishFragment fragment;

	InputTextWatcher(PublishFragment fragment) {
		this.fragment = fragment;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Called once per edit, after the text has changed, so the count reflects the new text.
		fragment.updateTextCount();
	}
}

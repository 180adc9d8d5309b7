/*
 * Input filter for TokenCompleteTextView that turns a lone typed comma into token completion and
 * keeps the prefix from being partly deleted.
 */
package com.ixnodor.view.ui;

import android.text.InputFilter;
import android.text.Spanned;

class TokenInputFilter implements InputFilter {
	
	final TokenCompleteTextView view;
	
	TokenInputFilter(TokenCompleteTextView view) {
		this.view = view;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		// Complete and consume token on comma
		if (source.length() == 1 && source.charAt(0) == ',') {
			view.performCompletion();
			return "";
		}

		// An edit starting inside the prefix and ending at its end is undone by returning the
		// original text; e.g. prefix "To: " with 3..4 deleted returns " ".
		if (dstart < view.prefix.length() && dend == view.prefix.length())
			return view.prefix.substring(dstart, dend);

		// null accepts the input unchanged.
		return null;
	}

}

/*
 * Slides the publish toolbar out or in as the editor gains or loses focus. The fragment's
 * hasContent flag records which state was last applied, so repeated focus events of the same kind
 * do nothing.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class FocusChangeListener implements View.OnFocusChangeListener {
	
	final PublishFragment fragment;

	FocusChangeListener(PublishFragment fragment) {
		this.fragment = fragment;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (!fragment.hasContent) {
				// The toolbar slides out only when the page has not been scrolled, but the flag is
				// set either way.
				if (fragment.scrollDistance == 0) {
					fragment.slideOutToolbar();
				}
				fragment.hasContent = true;
			}
		} else if (fragment.hasContent) {
			// The keyboard is hidden only if it is currently shown for the editor, before the
			// toolbar returns.
			if (KeyboardUtils.isKeyboardActive(fragment.getPublishActivity(), fragment.editText))
        	 	KeyboardUtils.hideKeyboard(fragment.getPublishActivity(), fragment.editText);
			fragment.slideInToolbar();
			fragment.hasContent = false;
		} 
	}
}

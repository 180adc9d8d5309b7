/*
 * Closes the publish screen on click, hiding the soft keyboard first and then asking the publish
 * activity to go back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class CloseClickListener2 implements View.OnClickListener {
	
	final PublishFragment fragment;

	CloseClickListener2(PublishFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// Hides the keyboard while the editor and activity are still present, before navigation
		// tears the screen down.
		KeyboardUtils.hideKeyboard(fragment.getPublishActivity(), fragment.editText);
		fragment.getPublishActivity().goBack();
	}
}

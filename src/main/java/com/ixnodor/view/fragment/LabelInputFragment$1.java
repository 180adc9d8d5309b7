/*
 * Opens the soft keyboard on the label input field when run.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.util.KeyboardUtils;

class LabelInputFragment$1 implements Runnable {
	final LabelAddFragment2 fragment;
	
	LabelInputFragment$1(LabelAddFragment2 paramLabelAddFragment2) {
		fragment = paramLabelAddFragment2;
	}

	public void run() {
		KeyboardUtils.showKeyboard(fragment.getPublishActivity(),
				fragment.contentEdit);
	}
}

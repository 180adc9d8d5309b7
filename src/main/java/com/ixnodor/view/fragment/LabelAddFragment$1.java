/*
 * Places a new label on the add-label view once that view has been measured.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.model.ImageTag;

class LabelAddFragment$1 implements Runnable {
	final LabelAddFragment fragment;
	final ImageTag label;

	LabelAddFragment$1(LabelAddFragment paramLabelAddFragment, ImageTag paramImageTag) {
		fragment = paramLabelAddFragment;
		label = paramImageTag;
	}

	public void run() {
		// The tag goes 50 px left of the screen's horizontal centre and at half the view's height;
		// on a 1080 px screen, x is 490.
		fragment.addLabelView.addTag(label, fragment.getPublishActivity().getScreenWidth() / 2 - 50,
				fragment.addLabelView.getHeight() / 2);
	}

}

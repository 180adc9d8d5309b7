/*
 * Collapses the description text to maxLines when it runs longer, and otherwise hides the expand
 * control.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class LabelDetailFragment$5 implements Runnable {
	final LabelDetailFragment fragment;
	final int maxLines;

	LabelDetailFragment$5(LabelDetailFragment paramLabelDetailFragment, int paramInt) {
		fragment = paramLabelDetailFragment;
		maxLines = paramInt;
	}

	public void run() {
		// getLineCount is only valid after layout, which is why this check runs from a posted
		// runnable.
		if (fragment.contentText.getLineCount() > maxLines) {
			fragment.contentText.setMaxLines(maxLines);
		} else {
			fragment.expandText.setVisibility(View.GONE);
		}
	}

}

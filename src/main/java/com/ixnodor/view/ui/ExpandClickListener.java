/*
 * Toggles an ExpandableTextView between collapsed and expanded on click, tells its expand listener
 * the new state, re-lays it out, then forwards the click to its own click listener.
 */
package com.ixnodor.view.ui;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

	final ExpandableTextView textView;

	 ExpandClickListener(ExpandableTextView textView) {
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		textView.collapsed = !textView.collapsed;
		if (textView.expandListener != null) {
			textView.expandListener.onExpandStateChanged(textView, textView.collapsed);
		}
		// Requesting layout makes the view measure again under the new state.
		textView.requestLayout();
		if (textView.clickListener != null) {
			textView.clickListener.onClick(v);
		}
	}
}

/*
 * Scrolls the label grid back to the saved position and marks the restore as done.
 */
package com.ixnodor.view.fragment;

class LabelDetailFragment$1 implements Runnable {
	final LabelDetailFragment fragment;
	
	LabelDetailFragment$1(LabelDetailFragment paramLabelDetailFragment) {
		fragment = paramLabelDetailFragment;
	}

	public void run() {
		fragment.gridView.setSelection(fragment.selectedPosition);
		// Set after the selection so other code can tell the saved position has already been
		// applied.
		fragment.positionRestored = true;
	}

}

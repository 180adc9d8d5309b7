/*
 * Scrolls the grid by a stored offset through the hidden AbsListView method trackMotionScroll,
 * called by reflection.
 */
package com.ixnodor.view.fragment;

import android.widget.GridView;

class MUserUploadSmallFragment$1 implements Runnable {
	final MUserUploadSmallFragment fragment;
	final GridView gridView;
	final int scrollOffset;

	MUserUploadSmallFragment$1(MUserUploadSmallFragment paramMUserUploadSmallFragment, GridView paramGridView, int paramInt) {
		fragment = paramMUserUploadSmallFragment;
		gridView = paramGridView;
		scrollOffset = paramInt;
	}

	public void run() {
		// Both the total and the incremental delta get the negated offset; an offset of 200 passes
		// -200 and -200, so the whole distance moves in one step.
		fragment.invokeMethod(gridView, "trackMotionScroll", new Object[] { Integer.valueOf(-scrollOffset), Integer.valueOf(-scrollOffset) },
				new Class[] { Integer.TYPE, Integer.TYPE });
	}
}

/*
 * Scrolls a list by a stored offset through the hidden trackMotionScroll method, called by
 * reflection.
 */
package com.ixnodor.view.fragment;

import android.widget.ListView;

class UserCenterSubTwoFragment$2 implements Runnable {
	final ListFragment fragment;
	final ListView listView;
	final int scrollOffset;
	
	UserCenterSubTwoFragment$2(ListFragment paramUserListFragment, ListView paramListView, int paramInt) {
		fragment = paramUserListFragment;
		listView = paramListView;
		scrollOffset = paramInt;
	}

	public void run() {
		// An offset of 120 is passed as -120 for both the total and the incremental delta, so the
		// scroll happens in one step.
		fragment.invokeMethod(listView, "trackMotionScroll", new Object[] { Integer.valueOf(-scrollOffset), Integer.valueOf(-scrollOffset) },
				new Class[] { Integer.TYPE, Integer.TYPE });
	}
}

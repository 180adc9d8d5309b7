/*
 * Empties the search screen's pending-images collection.
 */
package com.ixnodor.view.fragment;

class SearchLabFragment$11 implements Runnable {
	final SearchLabFragment fragment;

	SearchLabFragment$11(SearchLabFragment paramSearchLabFragment) {
		fragment = paramSearchLabFragment;

	}

	public void run() {
		// Any exception from clear is caught and printed, so the runnable never throws to its
		// caller.
		try {
			fragment.pendingImages.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

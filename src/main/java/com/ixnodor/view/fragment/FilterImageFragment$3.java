/*
 * Runnable that makes the fragment's loadingView visible when run; it touches a view, so it must
 * run on the UI thread.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class FilterImageFragment$3
implements Runnable {
	final FilterImageFragment fragment;

	FilterImageFragment$3(FilterImageFragment filterImageFragment) {
		this.fragment = filterImageFragment;
	}

	public void run() {
		this.fragment.loadingView.setVisibility(View.VISIBLE);
	}
}

/*
 * Runnable that makes the fragment's contentView visible when run; because it touches a view, it
 * must run on the UI thread.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class SplitJointImageFragment$2 implements Runnable {
	
	final SplitJointImageFragment fragment;

	SplitJointImageFragment$2(SplitJointImageFragment splitJointImageFragment) {
		this.fragment = splitJointImageFragment;
	}

	public void run() {
		this.fragment.contentView.setVisibility(View.VISIBLE);
	}
}

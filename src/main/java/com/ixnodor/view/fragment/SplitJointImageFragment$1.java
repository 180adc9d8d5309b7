/*
 * Runnable that, when it runs, calls updateSelection(0) on the fragment it holds.
 */
package com.ixnodor.view.fragment;

class SplitJointImageFragment$1 implements Runnable {
	
	final SplitJointImageFragment fragment;

	SplitJointImageFragment$1(SplitJointImageFragment splitJointImageFragment) {
		this.fragment = splitJointImageFragment;
	}

	public void run() {
		this.fragment.updateSelection(0);
	}
}

/*
 * Runnable that, when run, calls runPendingTask on the fragment it holds.
 */
package com.ixnodor.view.fragment;

class CommentEditFragmrnt$2 implements Runnable {
	
	final CommentEditFragmrnt fragment;

	CommentEditFragmrnt$2(CommentEditFragmrnt commentEditFragmrnt) {
		this.fragment = commentEditFragmrnt;
	}

	public void run() {
		this.fragment.runPendingTask();
	}
}

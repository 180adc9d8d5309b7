/*
 * Toggles the soft keyboard for the comment input field when posted.
 */
package com.ixnodor.view.fragment;

class CommentDialogFragment$11 implements Runnable {
	final CommentDialogFragment fragment;
	
	CommentDialogFragment$11(final CommentDialogFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.toggleKeyboard(this.fragment.contentInput);
	}
}

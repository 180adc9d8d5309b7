/*
 * Shows the publish screen's keyboard when posted.
 */
package com.ixnodor.view.fragment;

class PublishFragment$17 implements Runnable {
	final PublishFragment fragment;

	PublishFragment$17(PublishFragment paramPublishFragment) {
		fragment = paramPublishFragment;
	}

	public void run() {
		this.fragment.showKeyboard();
	}

}

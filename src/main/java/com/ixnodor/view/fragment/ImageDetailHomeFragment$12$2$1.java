/*
 * Fades in the image detail views when run from the animation callback chain.
 */
package com.ixnodor.view.fragment;

class ImageDetailHomeFragment$12$2$1 implements Runnable {
	final ImageDetailAnimCallback fragment;
	
	ImageDetailHomeFragment$12$2$1(ImageDetailAnimCallback paramImageDetailAnimCallback) {
		fragment = paramImageDetailAnimCallback;
	}

	public void run() {
		fragment.fadeInDetailViews();
	}

}

/*
 * Restores the detail page's parallax scroll view to the saved scrollOffset, usually after layout
 * has given it content height.
 */
package com.ixnodor.view.fragment;

class ImageDetailHomeFragment$2 implements Runnable {
	final ImageDetailFragment fragment;

	ImageDetailHomeFragment$2(ImageDetailFragment paramImageDetailFragment) {
		fragment = paramImageDetailFragment;
	}

	@Override
	public void run() {
		fragment.parallaxScrollView.setScrollY(fragment.scrollOffset);
	}

}

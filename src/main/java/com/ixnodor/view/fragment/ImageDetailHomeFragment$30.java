/*
 * Toggles the keyboard for the detail page's comment field, if the fragment is still attached.
 */
package com.ixnodor.view.fragment;

class ImageDetailHomeFragment$30 implements Runnable {
	final ImageDetailFragment fragment;
	
	ImageDetailHomeFragment$30(ImageDetailFragment paramImageDetailFragment) {
		fragment = paramImageDetailFragment;

	}

	@Override
	public void run() {
		// Skips the toggle when the main activity is gone, since the delayed run may come after
		// detach.
		if (fragment.getMainActivity() != null)
			fragment.toggleKeyboard(fragment.contentEdit);
	}
}

/*
 * Refreshes the edit bar; it does the same as ImageEditFragment$7 but is posted from a different
 * place.
 */
package com.ixnodor.view.fragment;

class ImageEditFragment$8 implements Runnable {
	final ImageEditFragment fragment;
	
	ImageEditFragment$8(ImageEditFragment paramImageEditFragment) {
		fragment = paramImageEditFragment;
	}

	public void run() {
		fragment.refreshEditBar();
	}

}

/*
 * Refreshes the edit screen's edit bar when run.
 */
package com.ixnodor.view.fragment;

class ImageEditFragment$7 implements Runnable {
	
	final ImageEditFragment fragment;
	
	ImageEditFragment$7(ImageEditFragment paramImageEditFragment) {
		fragment = paramImageEditFragment;

	}

	public void run() {
  	  	fragment.refreshEditBar();
	}

}

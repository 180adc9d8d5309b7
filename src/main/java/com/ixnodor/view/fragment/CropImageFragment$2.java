/*
 * Shows the crop screen's continue button when run, usually after a delay or from another thread.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class CropImageFragment$2 implements Runnable {
	final ImageCropFragment fragment;

	CropImageFragment$2(ImageCropFragment paramImageCropFragment) {
		fragment = paramImageCropFragment;
	}

	public void run() {
		fragment.continueButton.setVisibility(View.VISIBLE);
	}

}

/*
 * Applies the captured filter to the edit screen when run, by calling onFilterSelected with it.
 */
package com.ixnodor.view.fragment;

import org.lasque.tusdk.core.gpuimage.extend.FilterWrap;

class ImageEditFragment$6 implements Runnable {
	final ImageEditFragment fragment;	
	final FilterWrap filter;
	
	ImageEditFragment$6(ImageEditFragment paramImageEditFragment, FilterWrap paramFilterWrap) {
		fragment = paramImageEditFragment;
		filter = paramFilterWrap;

	}

	public void run() {
        fragment.onFilterSelected(filter);
	}

}

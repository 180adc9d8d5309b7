/*
 * Filter option that returns a new skin-whitening GPU filter on every getFilter call, holding the
 * ImageEditBarView passed to its constructor without using it here.
 */
package com.ixnodor.view.ui;

import org.lasque.tusdk.core.filters.skin.TuSdkSkinWhiteningFilter;
import org.lasque.tusdk.core.gpuimage.GPUImageFilter;
import org.lasque.tusdk.core.gpuimage.extend.FilterOption;

class SkinWhiteningOption extends FilterOption{

	private static final long serialVersionUID = 1L;

	final ImageEditBarView editBar;
	
	SkinWhiteningOption(ImageEditBarView editBarView){
		super();
		this.editBar = editBarView;
	}

	@Override
	public GPUImageFilter getFilter(){
		return new TuSdkSkinWhiteningFilter();
	}

}

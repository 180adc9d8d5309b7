/*
 * Filter option that returns a new color-adjustment GPU filter on every getFilter call; the
 * ImageEditBarView passed to its constructor is kept but not read here.
 */
package com.ixnodor.view.ui;

import org.lasque.tusdk.core.filters.color.TuSdkGPUColorAdjustmentFilter;
import org.lasque.tusdk.core.gpuimage.GPUImageFilter;
import org.lasque.tusdk.core.gpuimage.extend.FilterOption;

class ColorAdjustmentOption extends FilterOption{

	private static final long serialVersionUID = 1L;

	final ImageEditBarView editBar;
	
	ColorAdjustmentOption(ImageEditBarView editBarView){
		super();
		this.editBar = editBarView;
	}

	@Override
	public GPUImageFilter getFilter(){
		return new TuSdkGPUColorAdjustmentFilter();
	}

}

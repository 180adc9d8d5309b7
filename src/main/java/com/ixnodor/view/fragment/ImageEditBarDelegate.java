/*
 * Connects the edit bar to the image edit fragment. Filter picks from the bar go to the fragment's
 * filter methods, and the bar reads the fragment's GPU view and source bitmap through this
 * delegate.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;

import com.ixnodor.view.ui.ImageEditBarView;

import org.lasque.tusdk.core.gpuimage.extend.FilterWrap;
import org.lasque.tusdk.core.gpuimage.extend.TuSdkGPUImageView;
import org.lasque.tusdk.impl.components.widget.GroupFilterItem;

class ImageEditBarDelegate implements ImageEditBarView.ImageEditBarDelegate
{
	private final ImageEditFragment fragment;

	ImageEditBarDelegate(ImageEditFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onFilterItemSelected(ImageEditBarView view, GroupFilterItem item)
	{
		// Only filter-type items change the image. Any other item type counts as handled with no
		// work. For filter items, the result says whether a new filter job was started.
		if (item.type == GroupFilterItem.GroupFilterItemType.TypeFilter)
		{
			return this.fragment.applyFilterByCode(item.getFilterCode()) ;
		}
		return true;
	}

	@Override
	public void onParametersCommitted(ImageEditBarView view)
	{
		// Only a redraw is requested here; no new filter is set.
		if (this.fragment.gpuImageView != null)
			this.fragment.gpuImageView.requestRender();
	}

	@Override
	public void onFilterChanged(ImageEditBarView view, FilterWrap filterWrap)
	{
		this.fragment.applyFilter(filterWrap);
	}

	@Override
	public TuSdkGPUImageView getFilterGPUView(ImageEditBarView view)
	{
		return this.fragment.gpuImageView;
	}

	@Override
	public Bitmap getSourceBitmap(ImageEditBarView view)
	{
		return this.fragment.bitmap;
	}
}

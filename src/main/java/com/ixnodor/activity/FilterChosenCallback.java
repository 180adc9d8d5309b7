/*
 * Bridges FilterChooser's dialog to FilterGalleryActivity. The filter created for the chosen row
 * goes straight to switchFilter.
 */
package com.ixnodor.activity;

import com.ixnodor.filter.sample.FilterChooser;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The filter picked in FilterChooser becomes the gallery's filter.
 */
class FilterChosenCallback implements FilterChooser.OnFilterChosenListener {

	final FilterGalleryActivity activity;

	FilterChosenCallback(FilterGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterChosen(GPUImageFilter filter) {
		activity.switchFilter(filter);
	}
}

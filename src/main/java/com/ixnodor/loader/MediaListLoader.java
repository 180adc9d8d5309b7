/*
 * Queries device images through MediaStoreUtil on a background thread and caches the list in
 * cachedItems. It follows the same start, stop and reset cycle as the other loaders here. A cached
 * list is redelivered on start; otherwise a load is forced. Stop and reset cancel a running load.
 */
package com.ixnodor.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.util.MediaStoreUtil;

import java.util.List;

public class MediaListLoader extends AsyncTaskLoader<List<ImageRequest>> {
	public static final int LOADER_ID = 987654322;
	private String filter;
	private List<ImageRequest> cachedItems;
	
	public MediaListLoader(Context context, String filter) {
		super(context);
		this.filter = filter;
	}

	@Override
	public void deliverResult(List<ImageRequest> data) {
		deliverItems(data);
	}

	@Override
	public List<ImageRequest> loadInBackground() {
		return loadItems();
	}

	@Override
	public void onCanceled(List<ImageRequest> data) {
		releaseItems(data);
	}

	public List<ImageRequest> loadItems() {
		List<ImageRequest> items = null;
		
		try {
			// A query is made only when filter is null. Any other filter, or a failure while
			// querying, yields a null result.
			if (filter == null) {
				items = MediaStoreUtil.parseImages(
						MediaStoreUtil.queryImages(getContext(), 30720));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return items;
	}
	
	public void releaseItems(List<ImageRequest> selectedPhotos) {
		super.onCanceled(selectedPhotos);
	}
	
	public void deliverItems(List<ImageRequest> photos) {
		if (isReset()) {
			if (photos != null) {
				onItemsDelivered(photos);
			}
		}
		// Caching null leaves the next onStartLoading to force a new load.
		this.cachedItems = photos;
		if (isStarted()) {
			super.deliverResult(photos);
		} 
	}

	@Override
	protected void onStartLoading() {
		if(cachedItems != null) {
			deliverItems(cachedItems);
		}
		
		if (cachedItems == null) {
			forceLoad();
		} 
		super.onStartLoading();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
		super.onStopLoading();
	}

	/**
	 * Empty hook for subclasses, called for a non-null result arriving after reset.
	 */
	protected void onItemsDelivered(List<ImageRequest> photos) {
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if (cachedItems != null) {
			cachedItems = null;
		}
	}
}

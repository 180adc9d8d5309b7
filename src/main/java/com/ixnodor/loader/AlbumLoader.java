/*
 * Loads device images on a background thread and groups them into lists keyed by each file's
 * last-modified day. Most overrides only log a tag and delegate to AsyncTaskLoader. The real path
 * starts at onLoadInBackground, which through super calls loadInBackground and so loadAlbums.
 * deliverResult then caches the map in cachedAlbums. onStartLoading redelivers that cache when
 * present and otherwise forces a load.
 */
package com.ixnodor.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.util.MediaStoreUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumLoader extends AsyncTaskLoader<Map<String, List<ImageRequest>>> {

	public static final String LOG_TAG = "albumloader";

	public static final int LOADER_ID = 987654321;
	/**
	 * Holds the last delivered result. It is null again after a failed load, so the next start
	 * loads anew.
	 */
	private Map<String, List<ImageRequest>> cachedAlbums;

	public AlbumLoader(Context context) {
		super(context);
	}

	@Override
	public String dataToString(Map<String, List<ImageRequest>> data) {
		return albumsToString(data);
	}

	@Override
	public void deliverResult(Map<String, List<ImageRequest>> data) {
		deliverAlbums(data);
	}

	@Override
	public Map<String, List<ImageRequest>> loadInBackground() {
		return loadAlbums();
	}

	@Override
	public void onCanceled(Map<String, List<ImageRequest>> data) {
		releaseAlbums(data);
	}

	/**
	 * Logs, then runs AsyncTaskLoader's own onLoadInBackground, which calls loadInBackground.
	 */
	@Override
	protected Map<String, List<ImageRequest>> onLoadInBackground() {
		return loadAlbumsInBackground();
	}

	public Map<String, List<ImageRequest>> loadAlbums() {
		Log.i(LOG_TAG, "loadInBackground");
		// Stays null when querying or parsing throws, and that null is what gets delivered.
		Map<String, List<ImageRequest>> albums = null;
		try {
			getContext();
			// The ImageRequest list produced by MediaStoreUtil is grouped by day in groupByDate.
			albums = groupByDate(MediaStoreUtil.parseImages(
					MediaStoreUtil.queryImages(getContext(), 102400)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return albums;
	}
	
	public void releaseAlbums(Map<String, List<ImageRequest>> selectedPhotos) {
		Log.i(LOG_TAG, "onCanceled");
		super.onCanceled(selectedPhotos);
	}
	
	public void deliverAlbums(Map<String, List<ImageRequest>> photos) {
		Log.i(LOG_TAG, "deliverResult");
		if (isReset()) {
		}
		// The result is cached even when the loader is not started, so the next onStartLoading can
		// hand it out.
		cachedAlbums = photos;
		// Only a started loader passes the result on to its listener.
		if (isStarted()) {
			super.deliverResult(photos);
		}
	}

	@Override
	protected void onStartLoading() {
		Log.i(LOG_TAG, "onStartLoading");
		// A cached result is delivered at once, and no new query is made.
		if (cachedAlbums != null) {
			deliverAlbums(cachedAlbums);
		}

		if (cachedAlbums == null) {
			forceLoad();
		} 
		super.onStartLoading();
	}

	@Override
	protected void onStopLoading() {
		Log.i(LOG_TAG, "");
		super.onStopLoading();
	}

	@Override
	public void reset() {
		Log.i(LOG_TAG, "reset");
		super.reset();
	}

	@Override
	public boolean cancelLoad() {
		Log.i(LOG_TAG, "cancelLoad");
		return super.cancelLoad();
	}

	@Override
	public void dump(String prefix, FileDescriptor fd, PrintWriter writer,
			String[] args) {
		Log.i(LOG_TAG, "dump");
		super.dump(prefix, fd, writer, args);
	}

	@Override
	protected void onForceLoad() {
		Log.i(LOG_TAG, "onForceLoad");
		super.onForceLoad();
	}

	protected Map<String, List<ImageRequest>> loadAlbumsInBackground() {
		Log.i(LOG_TAG, "onLoadInBackground");
		return super.onLoadInBackground();
	}

	@Override
	public void setUpdateThrottle(long delayMS) {
		Log.i(LOG_TAG, "setUpdateThrottle");
		super.setUpdateThrottle(delayMS);
	}

	@Override
	public void waitForLoader() {
		Log.i(LOG_TAG, "waitForLoader");
		super.waitForLoader();
	}


	@Override
	public void abandon() {
		Log.i(LOG_TAG, "abandon");
		super.abandon();
	}
	
	public String albumsToString(Map<String, List<ImageRequest>> albums) {
		Log.i(LOG_TAG, "dataToString");
		return super.dataToString(albums);
	}

	@Override
	public void forceLoad() {
		Log.i(LOG_TAG, "forceLoad");
		super.forceLoad();
	}

	@Override
	protected void onAbandon() {
		Log.i(LOG_TAG, "onAbandon");
		super.onAbandon();
	}

	@Override
	public void onContentChanged() {
		Log.i(LOG_TAG, "onContentChanged");
		super.onContentChanged();
	}

	@Override
	protected void onReset() {
		Log.i(LOG_TAG, "onReset");
		super.onReset();
	}

	@Override
	public void registerListener(int id, Loader.OnLoadCompleteListener<Map<String, List<ImageRequest>>> listener) {
		Log.i(LOG_TAG, "registerListener");
		super.registerListener(id, listener);
	}

	@Override
	public void stopLoading() {
		Log.i(LOG_TAG, "stopLoading");
		super.stopLoading();
	}

	@Override
	public boolean takeContentChanged() {
		Log.i(LOG_TAG, "takeContentChanged");
		return super.takeContentChanged();
	}

	@Override
	public void unregisterListener(Loader.OnLoadCompleteListener<Map<String, List<ImageRequest>>> listener) {
		Log.i(LOG_TAG, "unregisterListener");
		super.unregisterListener(listener);
	}

	/**
	 * Groups images by each file's last-modified time, formatted as yyyy-MM-dd in the default time
	 * zone. LinkedHashMap keeps the days in the order first seen in valueList, and each day's list
	 * keeps the input order.
	 */
	private Map<String, List<ImageRequest>> groupByDate(
			List<ImageRequest> valueList) {
		Map<String, List<ImageRequest>> map = new LinkedHashMap<String, List<ImageRequest>>();
		for (int i = 0; i < valueList.size(); i++) {
			long fileDate = valueList.get(i).getFile().lastModified();
			String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
					fileDate));

			List<ImageRequest> tempList = map.get(date);
			// Lists stored in the map always hold at least one item, so this acts as
			// get-or-create. The put below simply re-stores an existing list.
			if (tempList != null && tempList.size() > 0) {
				tempList.add(valueList.get(i));
			} else {
				tempList = new ArrayList<ImageRequest>();
				tempList.add(valueList.get(i));
			}
			map.put(date, tempList);
		}
		return map;
	}

}

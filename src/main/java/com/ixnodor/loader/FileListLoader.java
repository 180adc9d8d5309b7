/*
 * Lists, on a background thread, the absolute paths of the regular files directly inside the log
 * directory given by StoragePaths. deliverFiles caches the list, and onStartLoading reuses that
 * cache or forces a scan. Stopping or resetting cancels any running load, and reset also drops the
 * cache.
 */
package com.ixnodor.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListLoader extends AsyncTaskLoader<List<String>> {
	public static final int LOADER_ID = 987654322;

	private List<String> files;

	public FileListLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(List<String> data) {
		deliverFiles(data);
	}

	@Override
	public List<String> loadInBackground() {
		return scanFiles();
	}

	@Override
	public void onCanceled(List<String> data) {
		releaseFiles(data);
	}

	public List<String> scanFiles() {
		List<String> files = new ArrayList<String>();
		try {
			File dir = StoragePaths.getLogDir();
			File[] fileArray = dir.listFiles();
			// listFiles returns null when the directory cannot be read. The resulting exception is
			// caught, so an empty list is returned in that case.
			for (File file : fileArray) {
				// Subdirectories are skipped, so only top-level files are listed.
				if (file != null && file.isFile()) {
					files.add(file.getAbsolutePath());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return files;
	}

	public void releaseFiles(List<String> selectedPhotos) {
		super.onCanceled(selectedPhotos);
	}

	public void deliverFiles(List<String> photos) {
		if (isReset()) {
			if (photos != null) {
				onFilesDelivered(photos);
			}
		}
		files = photos;
		if (isStarted()) {
			super.deliverResult(photos);
		}
	}

	@Override
	protected void onStartLoading() {
		if (files != null) {
			deliverFiles(files);
		}

		if (files == null) {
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
	 * Empty hook for subclasses, called with a non-null result that arrives after the loader was
	 * reset.
	 */
	protected void onFilesDelivered(List<String> photos) {
	}

	@Override
	protected void onReset() {
		super.onReset();
		// Calling cancelLoad through onStopLoading stops a scan still in progress.
		onStopLoading();
		if (files != null) {
			files = null;
		}
	}
}

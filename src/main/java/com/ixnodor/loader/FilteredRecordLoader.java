/*
 * Reads tag records from LabCacheDb on a background thread and maps each row into a Tag. It takes
 * either all rows or only those matched by name against the keyword. Each load also trims the
 * table to 10 rows. deliverFilteredRecords caches results, and onStartLoading reuses the cache or
 * forces a load. Stop and reset cancel any running load, and reset also clears the cache.
 */
package com.ixnodor.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.hike.libary.util.MediaStoreUtil;
import com.ixnodor.cache.LabCacheDb;
import com.ixnodor.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class FilteredRecordLoader extends AsyncTaskLoader<List<Tag>> {
	public static final int LOADER_ID = 987654321;
	private String keyword;
	private List<Tag> cachedRecords;
	
	public FilteredRecordLoader(Context context, String keyword) {
		super(context);
		this.keyword = keyword;
	}

	@Override
	public void deliverResult(List<Tag> data) {
		deliverFilteredRecords(data);
	}

	@Override
	public List<Tag> loadInBackground() {
		return loadFilteredRecords();
	}

	@Override
	public void onCanceled(List<Tag> data) {
		releaseFilteredRecords(data);
	}

	public List<Tag> loadFilteredRecords() {
		ArrayList<Tag> tagList = new ArrayList<Tag>();
		Cursor cursor = null;
		getContext().getContentResolver();
		try {
			LabCacheDb db = new LabCacheDb(getContext());
			if (!db.isOpen()) {
				db.open();
			}
			// A null or empty keyword selects every row. Otherwise queryByName filters by the
			// keyword.
			if (TextUtils.isEmpty(keyword)) {
				cursor = db.queryAll();
			} else {
				cursor = db.queryByName(keyword);
			}
			
			// A null cursor yields an empty list.
			while(cursor != null && cursor.moveToNext()) {
				Tag tag = new Tag();
				tag.itemId = cursor.getString(cursor.getColumnIndexOrThrow(LabCacheDb.idColumn));
				tag.name = cursor.getString(cursor.getColumnIndexOrThrow(LabCacheDb.nameColumn));
				tag.cacheKey = cursor.getString(cursor.getColumnIndexOrThrow(LabCacheDb.cacheKeyColumn));
				tag.imgUrl = cursor.getString(cursor.getColumnIndexOrThrow(LabCacheDb.imgUrlColumn));
				tag.imgSize = cursor.getString(cursor.getColumnIndexOrThrow(LabCacheDb.imgSizeColumn));
				tag.suffix = cursor.getString(cursor.getColumnIndexOrThrow(LabCacheDb.suffixColumn));
				tag.weight = cursor.getInt(cursor.getColumnIndexOrThrow(LabCacheDb.weightColumn));
				tagList.add(tag);	
			}
			// keep at most 10 records
			while (tagList.size() > 10) {
				db.deleteRow(tagList.remove(0).itemId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after an exception, so the cursor is always released.
			MediaStoreUtil.closeCursor(cursor);
		}
		return tagList;
	}
	
	public void releaseFilteredRecords(List<Tag> selectedPhotos) {
		super.onCanceled(selectedPhotos);
	}
	
	public void deliverFilteredRecords(List<Tag> photos) {
		// A non-null result arriving after reset goes to the onFilteredRecordsDelivered hook, and
		// is still cached below.
		if (isReset()) {
			if (photos != null) {
				onFilteredRecordsDelivered(photos);
			}
		}
		this.cachedRecords = photos;
		if (isStarted()) {
			super.deliverResult(photos);
		} 
	}

	@Override
	protected void onStartLoading() {
		if(cachedRecords != null) {
			deliverFilteredRecords(cachedRecords);
		}
		
		if (cachedRecords == null) {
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
	 * Empty hook for subclasses.
	 */
	protected void onFilteredRecordsDelivered(List<Tag> photos) {
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		// Cleared so the next start queries again.
		cachedRecords = null;
	}

}

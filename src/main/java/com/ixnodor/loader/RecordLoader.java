/*
 * Reads history records of one category from LabHistoryDb on a background thread and maps each row
 * into a Tag, including its type. Each load also trims the table to 10 rows. Unlike the sibling
 * loaders, a result delivered after reset goes only to the onRecordsDelivered hook and is neither
 * cached nor passed on. Otherwise the cache, start, stop and reset cycle matches theirs.
 */
package com.ixnodor.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.hike.libary.util.MediaStoreUtil;
import com.ixnodor.cache.LabHistoryDb;
import com.ixnodor.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class RecordLoader extends AsyncTaskLoader<List<Tag>> {
	public static final int LOADER_ID = 987654323;
	
	private String keyword;
	private int categoryId;
	private List<Tag> cachedRecords;
	
	public RecordLoader(Context context, String keyword, int categoryId) {
		super(context);
		this.keyword = keyword;
		this.categoryId = categoryId;
	}

	@Override
	public void deliverResult(List<Tag> data) {
		deliverRecords(data);
	}

	@Override
	public List<Tag> loadInBackground() {
		return loadRecords();
	}

	@Override
	public void onCanceled(List<Tag> data) {
		releaseRecords(data);
	}

	public List<Tag> loadRecords() {
		ArrayList<Tag> tagList = new ArrayList<Tag>();
		Cursor cursor = null;
		getContext().getContentResolver();
		try {
			LabHistoryDb db = new LabHistoryDb(getContext());
			if (!db.isOpen()) {
				db.open();
			}
			// No name is passed, only categoryId.
			cursor = db.queryByNameAndType(null, categoryId);
			while(cursor != null && cursor.moveToNext()) {
				Tag tag = new Tag();
				tag.itemId = cursor.getString(cursor.getColumnIndexOrThrow(LabHistoryDb.idColumn));
				tag.name = cursor.getString(cursor.getColumnIndexOrThrow(LabHistoryDb.nameColumn));
				tag.cacheKey = cursor.getString(cursor.getColumnIndexOrThrow(LabHistoryDb.cacheKeyColumn));
				tag.imgUrl = cursor.getString(cursor.getColumnIndexOrThrow(LabHistoryDb.imgUrlColumn));
				tag.imgSize = cursor.getString(cursor.getColumnIndexOrThrow(LabHistoryDb.imgSizeColumn));
				tag.suffix = cursor.getString(cursor.getColumnIndexOrThrow(LabHistoryDb.suffixColumn));
				// weight is filled from createTimeColumn here, read as an int.
				tag.weight = cursor.getInt(cursor.getColumnIndexOrThrow(LabHistoryDb.createTimeColumn));
				tag.type = cursor.getInt(cursor.getColumnIndexOrThrow(LabHistoryDb.typeColumn));
				tagList.add(tag);	
			}
			// keep at most 10 records
			while (tagList.size() > 10) {
				db.deleteRow(tagList.remove(0).itemId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releases the cursor in every case, including after an exception.
			MediaStoreUtil.closeCursor(cursor);
		}
		return tagList;
	}
	
	public void releaseRecords(List<Tag> selectedPhotos) {
		super.onCanceled(selectedPhotos);
	}
	
	public void deliverRecords(List<Tag> photos) {
		if (isReset()) {
			if (photos != null) {
				onRecordsDelivered(photos);
			}
			// Returning here keeps a late result out of cachedRecords and away from listeners.
			return;
		}
		this.cachedRecords = photos;
		if (isStarted()) {
			super.deliverResult(photos);
		} 
	}

	@Override
	protected void onStartLoading() {
		// A cached list is delivered without a new query. Only a missing list forces a load.
		if(cachedRecords != null) {
			deliverRecords(cachedRecords);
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

	protected void onRecordsDelivered(List<Tag> photos) {
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		// Cleared so the next start runs a fresh query.
		cachedRecords = null;
	}
}

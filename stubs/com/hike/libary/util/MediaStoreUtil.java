// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.hike.libary.model.ImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device gallery's images, through MediaStore.
 */
public class MediaStoreUtil {

    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED
    };

    protected MediaStoreUtil() {
    }

    /** External images larger than minSize bytes, newest first; null if the query fails. */
    public static Cursor queryImages(Context context, int minSize) {
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                MediaStore.Images.Media.SIZE + " > ?", new String[]{String.valueOf(minSize)},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    /** One ImageRequest per row (file = the image, with its MediaStore id and path); the cursor stays open. */
    public static List<ImageRequest> parseImages(Cursor cursor) {
        List<ImageRequest> images = new ArrayList<ImageRequest>();
        if (cursor == null) {
            return images;
        }
        int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (dataColumn < 0) {
            return images;
        }
        if (cursor.moveToFirst()) {
            do {
                String path = cursor.getString(dataColumn);
                if (path == null) {
                    continue;
                }
                ImageRequest request = new ImageRequest(new File(path));
                request.setPath(path);
                if (idColumn >= 0) {
                    request.setId(cursor.getString(idColumn));
                }
                images.add(request);
            } while (cursor.moveToNext());
        }
        return images;
    }

    /** Closes the cursor; null and closed cursors are ignored. */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}

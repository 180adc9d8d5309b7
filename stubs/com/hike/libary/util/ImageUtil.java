// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.model.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image file helpers: size, EXIF rotation, decode and save. util.ImageUtils is this class under
 * another name.
 */
public class ImageUtil {

    protected ImageUtil() {
    }

    /** Pixel size of the request's file (read without decoding it), or null when it cannot be read. */
    public static ImageSize getImageSize(Context context, ImageRequest request) {
        if (request == null || request.getFile() == null || !request.getFile().isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = BitmapUtil.decodeBounds(request.getFile().getAbsolutePath());
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        return new ImageSize(bounds.outWidth, bounds.outHeight);
    }

    /** Clockwise degrees (0, 90, 180, 270) given by the file's EXIF orientation. */
    public static int getRotation(File file) {
        if (file == null || !file.isFile()) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Decodes the file at about width x height (exactly, with exact) and turns it by rotation
     * degrees; null if it cannot be read.
     */
    public static Bitmap decodeBitmap(Context context, File file, int rotation, int width, int height, boolean exact) {
        Bitmap bitmap = BitmapUtil.decodeFile(context, file, null, width, height, exact);
        return BitmapUtil.rotate(bitmap, rotation);
    }

    /** Saves the bitmap to path (PNG for a .png path, WEBP for .webp, else JPEG) at quality. */
    public static boolean saveBitmap(Bitmap bitmap, int quality, String path) {
        if (!BitmapUtil.isValid(bitmap) || path == null) {
            return false;
        }
        String ext = FileUtil.getExtension(path).toLowerCase(java.util.Locale.US);
        Bitmap.CompressFormat format = ext.equals("png") ? Bitmap.CompressFormat.PNG
                : ext.equals("webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        File file = new File(path);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(format, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}

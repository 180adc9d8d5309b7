// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Bitmap decoding and checks. image.BitmapUtil, util.BitmapUtils, image.BitmapUtils,
 * utils.BitmapUtils and image.BitmapDecoder are this class under other names.
 */
public class BitmapUtil {

    protected BitmapUtil() {
    }

    /** Decodes a drawable resource; null if it is not a bitmap. */
    public static Bitmap decodeResource(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static Bitmap readBitmap(Context context, int resId) {
        return decodeResource(context, resId);
    }

    /** Decodes a file sampled down to about the screen's size; null if it cannot be read. */
    public static Bitmap decodeFile(Context context, File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return decodeSampledFile(file.getAbsolutePath(), dm.widthPixels, dm.heightPixels);
    }

    public static Bitmap loadBitmap(Context context, File file) {
        return decodeFile(context, file);
    }

    /**
     * Decodes a file at (a power-of-two sample of) about width x height, then, with exact, scales
     * it to exactly that size; config null keeps the default. Rotation is not applied.
     */
    public static Bitmap decodeFile(Context context, File file, Bitmap.Config config, int width, int height,
                                    boolean exact) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = decodeBounds(file.getAbsolutePath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        if (config != null) {
            options.inPreferredConfig = config;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap != null && exact && width > 0 && height > 0
                && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = scaleBitmap(bitmap, width, height);
        }
        return bitmap;
    }

    /** The image's size and type, without decoding its pixels. */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Decodes a file with the largest power-of-two sample that keeps it at least width x height (0 = any). */
    public static Bitmap decodeSampledFile(String path, int width, int height) {
        BitmapFactory.Options bounds = decodeBounds(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        return BitmapFactory.decodeFile(path, options);
    }

    /** As decodeSampledFile, from bytes. */
    public static Bitmap decodeSampledBytes(byte[] data, int width, int height) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** Largest power of two that keeps srcW x srcH at least reqW x reqH (a 0 request means no limit). */
    public static int sampleSize(int srcW, int srcH, int reqW, int reqH) {
        int sample = 1;
        if (srcW <= 0 || srcH <= 0 || (reqW <= 0 && reqH <= 0)) {
            return sample;
        }
        while (true) {
            int w = srcW / (sample * 2);
            int h = srcH / (sample * 2);
            boolean wideEnough = reqW <= 0 || w >= reqW;
            boolean highEnough = reqH <= 0 || h >= reqH;
            if (!wideEnough || !highEnough) {
                return sample;
            }
            sample *= 2;
        }
    }

    /** The bitmap turned clockwise by degrees (the same bitmap for a multiple of 360). */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** A copy scaled to width x height (filtered). */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The drawable drawn into a new bitmap (its own bitmap for a BitmapDrawable). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Not null and not recycled. */
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static boolean isUsable(Bitmap bitmap) {
        return isValid(bitmap);
    }

    public static boolean isAvailable(Bitmap bitmap) {
        return isValid(bitmap);
    }
}

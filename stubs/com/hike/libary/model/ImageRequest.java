// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Describes one image for the ImageLoader: it is shown from its cache file when that exists,
 * otherwise downloaded from the url into the cache file (in the compress format). It is decoded
 * to roughly width x height (0 = no limit), turned by the rotation, and the default image shows
 * while it loads and when it fails. Gallery images also carry the MediaStore id and path.
 */
public class ImageRequest {

    private final File file;
    private String url;
    private int width;
    private int height;
    private Bitmap.CompressFormat compressFormat;
    private int defaultImage;
    private int rotation;
    private long timestamp;
    private String id;
    private String path;

    public ImageRequest(File cacheFile) {
        this.file = cacheFile;
        this.path = cacheFile != null ? cacheFile.getAbsolutePath() : null;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        this.compressFormat = format;
    }

    public void setFormat(Bitmap.CompressFormat format) {
        setCompressFormat(format);
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    /** Drawable resource shown while loading and on failure (0 = none). */
    public void setDefaultImage(int resId) {
        this.defaultImage = resId;
    }

    public void setDefaultResId(int resId) {
        setDefaultImage(resId);
    }

    public void setPlaceholder(int resId) {
        setDefaultImage(resId);
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    /** Degrees clockwise; a new value makes the image decode again. */
    public void setRotation(int degrees) {
        this.rotation = degrees;
    }

    public int getRotation() {
        return rotation;
    }

    /** A new value makes the image decode again. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** The cache (or source) file. */
    public File getFile() {
        return file;
    }

    /** MediaStore id of a gallery image, else null. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Path of the image file. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Key of the decoded bitmap in the memory cache. */
    public String getCacheKey() {
        return (file != null ? file.getAbsolutePath() : String.valueOf(url)) + "|" + width + "x" + height
                + "|r" + rotation + "|t" + timestamp;
    }
}

// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.util.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads ImageRequests into ImageViews. A decoded bitmap is kept in a memory cache (LRU, an
 * eighth of the heap); the disk cache is the request's own file: an image that is not there yet is
 * downloaded from the request's url into it. Decoding (sampled to the requested size, then
 * rotated) runs on background threads, which wait while the work is paused (during a fling). The
 * bitmap is set on the view on the main thread, unless the view has been given another request
 * since; the default image shows meanwhile and on failure.
 */
public class ImageLoader extends ImageCache {

    /** Told on the main thread when an image has been loaded. */
    public interface OnImageLoadListener {
        void onImageLoaded(ImageRequest request, Drawable drawable);
    }

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private final Context context;
    private final LruCache<String, Bitmap> memoryCache;
    private final Map<ImageView, String> targets = new WeakHashMap<ImageView, String>();
    private final Object pauseLock = new Object();
    private boolean paused;
    private volatile OnImageLoadListener listener;
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "hike-image-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public ImageLoader(Context context) {
        this.context = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        int maxKb = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(Math.max(1024, maxKb)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    // ---- loading

    @Override
    public void loadImage(final ImageRequest request, final ImageView imageView) {
        if (request == null || imageView == null) {
            return;
        }
        final String key = request.getCacheKey();
        synchronized (targets) {
            targets.put(imageView, key);
        }
        Bitmap cached = memoryCache.get(key);
        if (cached != null && !cached.isRecycled()) {
            BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), cached);
            imageView.setImageDrawable(drawable);
            notifyLoaded(request, drawable);
            return;
        }
        showDefault(request, imageView);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                waitWhilePaused();
                if (!isCurrent(imageView, key)) {
                    return;
                }
                Bitmap bitmap = memoryCache.get(key);
                if (bitmap == null) {
                    try {
                        bitmap = load(request);
                    } catch (Throwable e) {
                        bitmap = null;
                    }
                    if (bitmap != null) {
                        memoryCache.put(key, bitmap);
                    }
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCurrent(imageView, key)) {
                            return;
                        }
                        if (result != null) {
                            BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), result);
                            imageView.setImageDrawable(drawable);
                            notifyLoaded(request, drawable);
                        } else {
                            showDefault(request, imageView);
                        }
                    }
                });
            }
        });
    }

    /** Same as loadImage. */
    public void displayImage(ImageRequest request, ImageView imageView) {
        loadImage(request, imageView);
    }

    /** The decoded bitmap if it is in the memory cache, else null. */
    public Bitmap getCachedBitmap(ImageRequest request) {
        return request == null ? null : memoryCache.get(request.getCacheKey());
    }

    public void setOnImageLoadListener(OnImageLoadListener listener) {
        this.listener = listener;
    }

    // ---- pausing (while a list flings)

    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            paused = pause;
            if (!pause) {
                pauseLock.notifyAll();
            }
        }
    }

    public void setPaused(boolean pause) {
        setPauseWork(pause);
    }

    public void setScrolling(boolean scrolling) {
        setPauseWork(scrolling);
    }

    /** Holds loading while the main thread finishes what it is doing now (a screen being pushed). */
    public void pauseLoading() {
        setPauseWork(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setPauseWork(false);
            }
        });
    }

    public boolean isPaused() {
        synchronized (pauseLock) {
            return paused;
        }
    }

    // ---- caches

    /** Empties the memory cache (the files stay). */
    public void clearCache() {
        memoryCache.evictAll();
    }

    /** Files are written as soon as they are downloaded, so there is nothing pending. */
    public void flushCache() {
        memoryCache.trimToSize(memoryCache.maxSize() / 2);
    }

    /** Releases the memory cache; the loader stays usable. */
    public void closeCache() {
        clearCache();
    }

    // ---- machinery

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private boolean isCurrent(ImageView view, String key) {
        synchronized (targets) {
            return key.equals(targets.get(view));
        }
    }

    private void showDefault(ImageRequest request, ImageView imageView) {
        if (request.getDefaultImage() != 0) {
            imageView.setImageResource(request.getDefaultImage());
        } else {
            imageView.setImageDrawable(null);
        }
    }

    private void notifyLoaded(ImageRequest request, Drawable drawable) {
        OnImageLoadListener l = listener;
        if (l != null) {
            l.onImageLoaded(request, drawable);
        }
    }

    /** Background thread: the request's bitmap from its file, downloading it first if needed. */
    Bitmap load(ImageRequest request) throws IOException {
        File file = request.getFile();
        String url = request.getUrl();
        boolean haveFile = file != null && file.isFile() && file.length() > 0;
        Bitmap bitmap;
        if (!haveFile && url != null && url.length() > 0) {
            byte[] data = download(url);
            if (file != null) {
                save(data, file, request.getCompressFormat());
                bitmap = BitmapUtil.decodeSampledFile(file.getAbsolutePath(), request.getWidth(), request.getHeight());
            } else {
                bitmap = BitmapUtil.decodeSampledBytes(data, request.getWidth(), request.getHeight());
            }
        } else if (haveFile) {
            bitmap = BitmapUtil.decodeSampledFile(file.getAbsolutePath(), request.getWidth(), request.getHeight());
        } else {
            return null;
        }
        if (bitmap != null && request.getRotation() % 360 != 0) {
            bitmap = BitmapUtil.rotate(bitmap, request.getRotation());
        }
        return bitmap;
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Writes downloaded image bytes into the cache file: as they are when they already are in the
     * compress format (or none is set), else re-encoded in it.
     */
    private static void save(byte[] data, File file, Bitmap.CompressFormat format) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        File temp = File.createTempFile("image", ".part", parent);
        OutputStream out = new FileOutputStream(temp);
        try {
            boolean written = false;
            if (format != null) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
                String mime = bounds.outMimeType;
                if (mime != null && !mime.equals(mimeOf(format))) {
                    Bitmap full = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (full != null) {
                        written = full.compress(format, 90, out);
                        full.recycle();
                    }
                }
            }
            if (!written) {
                out.write(data);
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        } finally {
            out.close();
        }
        // renamed over the old file in one step, so a reader never finds it missing or half written
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot write " + file);
        }
    }

    private static String mimeOf(Bitmap.CompressFormat format) {
        String name = format.name();
        if (name.startsWith("WEBP")) {
            return "image/webp";
        }
        return name.equals("PNG") ? "image/png" : "image/jpeg";
    }
}

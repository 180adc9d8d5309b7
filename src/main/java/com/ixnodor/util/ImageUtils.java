/*
 * Bitmap helpers for encoding, decoding, sampling and saving images. encodeToBase64 turns a bitmap
 * into Base64 text of its JPEG bytes at quality 90, and decodeBase64 returns those bytes.
 * decodeRotatedBitmap decodes bytes scaled toward the screen size through decodeSampledBytes, then
 * rotates them. decodeSampledFile does the same sampling for a file toward a caller-given size.
 * Both sampled decoders get their factor from calculateInSampleSize, which rounds the raw estimate
 * from computeSampleSize. saveBitmapToGallery writes a square crop to the public pictures
 * directory and asks the media scanner to index it.
 */
package com.ixnodor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import com.ixnodor.activity.TplusApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Image utilities.
 */
public class ImageUtils {

    /**
     * Encode bitmap to a string encoded by Base64.
     */
    public static String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG is lossy, so decoding this string gives back JPEG bytes rather than the bitmap's
        // original pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    /**
     * Decode string encoded by Base64 to bytes.
     */
    public static byte[] decodeBase64(String strings) {
        return Base64.decode(strings, Base64.DEFAULT);
    }

    /**
     * Decode bytes to a bitmap sampled to the screen size and rotated by the given degrees.
     * The unrotated bitmap is recycled.
     */
    public static Bitmap decodeRotatedBitmap(Context context, int rotation, byte[] bytes) {
        // Sampling happens before rotation, so the matrix works on the smaller bitmap.
        // createBitmap with a matrix returns a new bitmap, which is why the unrotated one can be
        // recycled.
        Bitmap result = decodeSampledBytes(context, bytes);
        if (rotation != 0) {
            Matrix mtx = new Matrix();
            mtx.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), mtx, false);
            result.recycle();
            result = rotated;
        }
        return result;
    }

    public static Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
        Uri uri = null;
        int width = 0;
        // The shorter side is used so that cropping from the top-left corner gives the largest
        // square that fits. For example, a 1200x1600 bitmap gives its top 1200x1200 square.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
        }
        Bitmap destImage = Bitmap.createBitmap(bitmap, 0, 0, width, width);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.StoragePaths.CAMERA_DIR);
        // When the directory neither exists nor can be created, nothing is written and null is
        // returned.
        if (dir.exists() || dir.mkdirs()) {
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // The timestamp has one-second resolution, so two saves within the same second map to
            // the same file name.
            File pictureFile = new File(dir.getPath() + File.separator + "TPLUS_" + timeStamp + ".jpg");
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                destImage.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] b = baos.toByteArray();
                FileOutputStream fos = new FileOutputStream(pictureFile);
                try {
                    fos.write(b);
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // This broadcast asks the media scanner to index the file so that it shows in the
            // gallery.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            uri = Uri.fromFile(pictureFile);
            mediaScanIntent.setData(uri);
            TplusApplication.getInstance().sendBroadcast(mediaScanIntent);
        }
        return uri;
    }

    public static Bitmap decodeSampledFile(String path, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight, which
        // calculateInSampleSize reads before the real decode.
        options.inJustDecodeBounds = true;
        options.inMutable = true;

        options.inBitmap = BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, width, height);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBytes(Context context, byte[] bytes) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width;
        int height;
        // Display.getSize exists from HONEYCOMB_MR2 on. Earlier releases fall back to the older
        // getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            display.getSize(point);
            width = point.x;
            height = point.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inMutable = true;

        options.inBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, width, height);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Estimates of 8 or less are rounded up to a power of two, and larger ones up to a multiple of
     * 8. For example, 3 becomes 4, and 10 becomes (10+7)/8*8 = 16.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int roundedSize;
        int initialSize = computeSampleSize(options, reqWidth, reqHeight);
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int computeSampleSize(BitmapFactory.Options options,
            int requiredWidth, int requiredHeight) {
        // For a 4000x3000 image and a 1000x800 target: maxNumOfPixels is 800000, and lowerBound is
        // ceil(sqrt(12000000/800000)) = ceil(3.87) = 4. minSideLength is 800, so upperBound is
        // min(floor(5), floor(3.75)) = 3. Because 3 < 4, the method returns 4.
        double w = options.outWidth;
        double h = options.outHeight;
        long maxNumOfPixels = requiredWidth * requiredHeight;
        int minSideLength = Math.min(requiredHeight, requiredWidth);

        int lowerBound = (maxNumOfPixels < 0) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength < 0) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        // A negative pixel count or side length means that limit does not apply. With no side
        // limit, the pixel-based lowerBound is used; otherwise upperBound is used.
        if ((maxNumOfPixels < 0) && (minSideLength < 0)) {
            return 1;
        } else if (minSideLength < 0) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

}

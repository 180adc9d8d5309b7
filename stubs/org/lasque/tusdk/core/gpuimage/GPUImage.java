// Stand-in for TuSDK's GPUImage: a picture and the filter applied to it, rendered in plain Java.
package org.lasque.tusdk.core.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {

    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public synchronized void setImage(Bitmap image) {
        this.image = image;
    }

    public synchronized void setFilter(GPUImageFilter filter) {
        this.filter = filter != null ? filter : new GPUImageFilter();
    }

    /** The picture with the filter applied, as a new bitmap; null when there is no picture. */
    public Bitmap getBitmapWithFilterApplied() {
        Bitmap image;
        GPUImageFilter filter;
        synchronized (this) {
            image = this.image;
            filter = this.filter;
        }
        return filter.apply(image);
    }
}

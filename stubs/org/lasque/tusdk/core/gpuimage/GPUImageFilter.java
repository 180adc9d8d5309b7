// Stand-in for TuSDK's GPUImageFilter. There is no GL renderer here: a filter is plain Java that
// rewrites a bitmap's pixels. This base class leaves them as they are ("Normal").
package org.lasque.tusdk.core.gpuimage;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.gpuimage.extend.FilterParameter;

public class GPUImageFilter {

    private FilterParameter parameter;

    public GPUImageFilter() {
        this(new FilterParameter());
    }

    protected GPUImageFilter(FilterParameter parameter) {
        this.parameter = parameter;
    }

    /** The arguments the filter renders with. */
    public synchronized FilterParameter getParameter() {
        return parameter;
    }

    public synchronized void setParameter(FilterParameter parameter) {
        this.parameter = parameter;
    }

    /** Rewrites ARGB pixels in place (row by row, width by height). */
    protected void filterPixels(int[] pixels, int width, int height, FilterParameter parameter) {
    }

    /** A new ARGB_8888 bitmap: the source with the filter applied. */
    public Bitmap apply(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        filterPixels(pixels, width, height, getParameter());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    protected static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }
}

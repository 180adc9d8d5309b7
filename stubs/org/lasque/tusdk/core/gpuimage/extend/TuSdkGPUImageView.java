// Stand-in for TuSDK's TuSdkGPUImageView: an ImageView showing its picture with the current
// filter applied (rendered in plain Java). Safe to call from any thread: the result is shown on
// the main thread.
package org.lasque.tusdk.core.gpuimage.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.lasque.tusdk.core.gpuimage.GPUImage;
import org.lasque.tusdk.core.gpuimage.GPUImageFilter;

public class TuSdkGPUImageView extends ImageView {

    private final GPUImage gpuImage = new GPUImage();

    public TuSdkGPUImageView(Context context) {
        super(context);
    }

    public TuSdkGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TuSdkGPUImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        requestRender();
    }

    /** Shows a new picture; the view keeps its own size. */
    public void setImageResetRatio(Bitmap bitmap) {
        setImage(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        requestRender();
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    /** Renders the picture with the filter again (after its arguments changed). */
    public void requestRender() {
        final Bitmap rendered = gpuImage.getBitmapWithFilterApplied();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setImageBitmap(rendered);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    setImageBitmap(rendered);
                }
            });
        }
    }
}

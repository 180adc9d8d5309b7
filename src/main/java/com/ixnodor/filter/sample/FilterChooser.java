/*
 * Offers eight GPUImage filters in a dialog. The picked row index goes through create to a new
 * filter with a fixed starting value, and that filter goes to the listener. FilterAdjuster later
 * takes such a filter, finds its class and maps a percentage linearly onto the matching setter's
 * range.
 */
package com.ixnodor.filter.sample;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

/**
 * Filter picker of the filter gallery: a dialog lists the filters and hands the chosen one, newly
 * made, to the callback. FilterAdjuster maps the seek bar's 0..100 onto the filter's own range.
 */
public class FilterChooser {

    public interface OnFilterChosenListener {
        void onFilterChosen(GPUImageFilter filter);
    }

    /**
     * Row order must match the cases in create, because the dialog passes the clicked row index.
     */
    private static final String[] NAMES = { "对比度", "亮度", "饱和度", "锐化", "曝光", "伽马", "灰度", "怀旧" };

    public static void show(Context context, final OnFilterChosenListener listener) {
        new AlertDialog.Builder(context).setTitle("选择滤镜")
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new filter is made on each choice, so earlier adjustments are not
                        // carried over.
                        listener.onFilterChosen(create(which));
                    }
                }).show();
    }

    static GPUImageFilter create(int which) {
        switch (which) {
            case 0:
                // On FilterAdjuster's scale, this contrast of 1.5 corresponds to 75: (2 - 0) * 75
                // / 100 = 1.5.
                return new GPUImageContrastFilter(1.5f);
            case 1:
                return new GPUImageBrightnessFilter(0.2f);
            case 2:
                return new GPUImageSaturationFilter(1.5f);
            case 3:
                // Sharpen is made with its default values. Grayscale takes no parameter, and
                // FilterAdjuster leaves it unchanged.
                return new GPUImageSharpenFilter();
            case 4:
                return new GPUImageExposureFilter(0.5f);
            case 5:
                return new GPUImageGammaFilter(1.5f);
            case 6:
                return new GPUImageGrayscaleFilter();
            // Any index above 6, including one beyond the listed rows, yields sepia.
            default:
                return new GPUImageSepiaFilter();
        }
    }

    /** Sets the filter's parameter from a 0..100 seek bar; filters without one are left alone. */
    public static class FilterAdjuster {

        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * The instanceof chain picks the setter. At 50, contrast is 1.0, brightness 0.0,
         * saturation 1.0, sharpness 0.0, exposure 0.0, gamma 1.5 and sepia intensity 1.0.
         */
        public void adjust(int percent) {
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1f, 1f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percent, -4f, 4f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percent, -10f, 10f));
            } else if (filter instanceof GPUImageGammaFilter) {
                ((GPUImageGammaFilter) filter).setGamma(range(percent, 0f, 3f));
            } else if (filter instanceof GPUImageSepiaFilter) {
                ((GPUImageSepiaFilter) filter).setIntensity(range(percent, 0f, 2f));
            }
        }

        private static float range(int percent, float start, float end) {
            // Linear map: 0 gives start and 100 gives end. For example, 25 on -10..10 gives 20 *
            // 25 / 100 - 10 = -5. A percent outside 0..100 lands outside the range in the same
            // proportion.
            return (end - start) * percent / 100f + start;
        }
    }
}

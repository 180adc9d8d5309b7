// Stand-in for TuSDK's colour adjustment filter: brightness, contrast, saturation and exposure,
// each 0..1 with 0.5 leaving the picture unchanged.
package org.lasque.tusdk.core.filters.color;

import org.lasque.tusdk.core.gpuimage.GPUImageFilter;
import org.lasque.tusdk.core.gpuimage.extend.FilterParameter;

/**
 * Works on the CPU over an ARGB pixel array, unlike TuSDK's filter, which runs as a GPU shader.
 */
public class TuSdkGPUColorAdjustmentFilter extends GPUImageFilter {

    public TuSdkGPUColorAdjustmentFilter() {
        super(new FilterParameter().add("brightness", 0.5f).add("contrast", 0.5f)
                .add("saturation", 0.5f).add("exposure", 0.5f));
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height, FilterParameter p) {
        float brightness = (p.value("brightness", 0.5f) - 0.5f) * 128f;
        float contrast = p.value("contrast", 0.5f) * 2f;
        float saturation = p.value("saturation", 0.5f) * 2f;
        float exposure = (float) Math.pow(2, (p.value("exposure", 0.5f) - 0.5f) * 2);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            float lum = 0.299f * r + 0.587f * g + 0.114f * b;
            r = lum + (r - lum) * saturation;
            g = lum + (g - lum) * saturation;
            b = lum + (b - lum) * saturation;
            r = ((r - 128) * contrast + 128 + brightness) * exposure;
            g = ((g - 128) * contrast + 128 + brightness) * exposure;
            b = ((b - 128) * contrast + 128 + brightness) * exposure;
            pixels[i] = (c & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
        }
    }
}

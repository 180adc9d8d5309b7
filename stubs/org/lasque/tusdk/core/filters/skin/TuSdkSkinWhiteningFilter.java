// Stand-in for TuSDK's skin whitening (beauty) filter: smoothing blends each pixel with the mean
// of its 3x3 neighbourhood, whitening lifts every colour towards white.
package org.lasque.tusdk.core.filters.skin;

import org.lasque.tusdk.core.gpuimage.GPUImageFilter;
import org.lasque.tusdk.core.gpuimage.extend.FilterParameter;

/**
 * Smooths and whitens on the CPU pixel by pixel, unlike TuSDK's filter, which runs as a GPU
 * shader.
 */
public class TuSdkSkinWhiteningFilter extends GPUImageFilter {

    public TuSdkSkinWhiteningFilter() {
        super(new FilterParameter().add("smoothing", 0.5f).add("whitening", 0.3f));
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height, FilterParameter p) {
        float smoothing = p.value("smoothing", 0f);
        float whitening = p.value("whitening", 0f) * 0.5f;
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sr = 0, sg = 0, sb = 0, n = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int xx = x + dx, yy = y + dy;
                        if (xx >= 0 && xx < width && yy >= 0 && yy < height) {
                            int c = source[yy * width + xx];
                            sr += (c >> 16) & 0xff;
                            sg += (c >> 8) & 0xff;
                            sb += c & 0xff;
                            n++;
                        }
                    }
                }
                int c = source[y * width + x];
                float r = ((c >> 16) & 0xff) * (1 - smoothing) + sr / (float) n * smoothing;
                float g = ((c >> 8) & 0xff) * (1 - smoothing) + sg / (float) n * smoothing;
                float b = (c & 0xff) * (1 - smoothing) + sb / (float) n * smoothing;
                r += (255 - r) * whitening;
                g += (255 - g) * whitening;
                b += (255 - b) * whitening;
                pixels[y * width + x] = (c & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
    }
}

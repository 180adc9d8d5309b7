// Stand-in for TuSDK's FilterManager: the filter codes this app uses. "Normal" leaves the picture
// as it is, "tplus_beauty" is skin whitening, "tplus_adjust" is colour adjustment, and a few plain
// colour filters are listed in the filter bar after "Normal".
package org.lasque.tusdk.core.gpuimage.extend;

import org.lasque.tusdk.core.filters.color.TuSdkGPUColorAdjustmentFilter;
import org.lasque.tusdk.core.filters.skin.TuSdkSkinWhiteningFilter;
import org.lasque.tusdk.core.gpuimage.GPUImageFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterManager {

    /** Colour matrices (3 rows of r, g, b factors and an offset) of the filters in the bar. */
    private static final Map<String, float[]> COLOR_FILTERS = new LinkedHashMap<String, float[]>();

    static {
        COLOR_FILTERS.put("Normal", null);
        COLOR_FILTERS.put("Mono", new float[] {
                0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0 });
        COLOR_FILTERS.put("Sepia", new float[] {
                0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0 });
        COLOR_FILTERS.put("Warm", new float[] { 1.1f, 0, 0, 10, 0, 1f, 0, 5, 0, 0, 0.85f, 0 });
        COLOR_FILTERS.put("Cool", new float[] { 0.9f, 0, 0, 0, 0, 1f, 0, 0, 0, 0, 1.1f, 10 });
    }

    private static final List<String> INTERNAL = Arrays.asList("tplus_beauty", "tplus_adjust");

    private static final FilterManager shared = new FilterManager();

    public static FilterManager shared() {
        return shared;
    }

    /** The codes listed in the filter bar, "Normal" first. */
    public List<String> getFilterNames() {
        return new ArrayList<String>(COLOR_FILTERS.keySet());
    }

    /** A new wrap of the filter with that code, or null for an unknown code. */
    public FilterWrap getFilterWrap(String code) {
        if (!COLOR_FILTERS.containsKey(code) && !INTERNAL.contains(code)) {
            return null;
        }
        FilterOption option = new FilterOption();
        option.code = code;
        option.isInternal = INTERNAL.contains(code);
        option.canDefinition = option.isInternal;
        return FilterWrap.creat(option);
    }

    static GPUImageFilter filterFor(String code) {
        if ("tplus_beauty".equals(code)) {
            return new TuSdkSkinWhiteningFilter();
        }
        if ("tplus_adjust".equals(code)) {
            return new TuSdkGPUColorAdjustmentFilter();
        }
        float[] matrix = COLOR_FILTERS.get(code);
        return matrix == null ? new GPUImageFilter() : new ColorMatrixFilter(matrix);
    }

    private static class ColorMatrixFilter extends GPUImageFilter {
        private final float[] m;

        ColorMatrixFilter(float[] matrix) {
            this.m = matrix;
        }

        @Override
        protected void filterPixels(int[] pixels, int width, int height, FilterParameter parameter) {
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                pixels[i] = (c & 0xff000000)
                        | (clamp(m[0] * r + m[1] * g + m[2] * b + m[3]) << 16)
                        | (clamp(m[4] * r + m[5] * g + m[6] * b + m[7]) << 8)
                        | clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
            }
        }
    }
}

// Stand-in for TuSDK's FilterWrap: a filter with its editable arguments. Edited arguments take
// effect on the filter when submitted.
package org.lasque.tusdk.core.gpuimage.extend;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.gpuimage.GPUImageFilter;

public class FilterWrap {

    private final FilterOption option;
    private final GPUImageFilter filter;
    private final FilterParameter parameter;

    private FilterWrap(FilterOption option) {
        this.option = option;
        this.filter = option.getFilter();
        this.parameter = filter.getParameter().copy();
    }

    public static FilterWrap creat(FilterOption option) {
        return new FilterWrap(option);
    }

    public FilterOption getOption() {
        return option;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public FilterParameter getFilterParameter() {
        return parameter;
    }

    public void submitFilterParameter() {
        filter.setParameter(parameter.copy());
    }

    /** A new wrap of the same option with the same argument values, submitted. */
    @Override
    public FilterWrap clone() {
        FilterWrap copy = new FilterWrap(option);
        for (int i = 0; i < parameter.size(); i++) {
            copy.parameter.getArgs().get(i).setPrecentValue(parameter.getArgs().get(i).getPrecentValue());
        }
        copy.submitFilterParameter();
        return copy;
    }

    /** A new bitmap: the image with the filter applied. */
    public Bitmap process(Bitmap image) {
        return filter.apply(image);
    }
}

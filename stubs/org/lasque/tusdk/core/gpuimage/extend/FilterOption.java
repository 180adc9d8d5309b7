// Stand-in for TuSDK's FilterOption: what a filter is (its code) and how the app may use it.
package org.lasque.tusdk.core.gpuimage.extend;

import org.lasque.tusdk.core.gpuimage.GPUImageFilter;

import java.io.Serializable;

public class FilterOption implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;
    /** Whether the filter's arguments may be edited. */
    public boolean canDefinition;
    /** Whether the filter is the app's own rather than one listed in the filter bar. */
    public boolean isInternal;

    /** The name of the string resource naming the filter. */
    public String getNameKey() {
        return "lsq_filter_" + code;
    }

    /** A new filter for the code (see FilterManager). */
    public GPUImageFilter getFilter() {
        return FilterManager.filterFor(code);
    }
}

// Stand-in for TuSDK's FilterParameter: a filter's named arguments, each a value from 0 to 1.
package org.lasque.tusdk.core.gpuimage.extend;

import java.util.ArrayList;
import java.util.List;

public class FilterParameter {

    public static class FilterArg {
        private final String key;
        private final float defaultValue;
        private float value;

        FilterArg(String key, float defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public String getKey() {
            return key;
        }

        public void reset() {
            value = defaultValue;
        }

        public float getPrecentValue() {
            return value;
        }

        public void setPrecentValue(float value) {
            this.value = Math.max(0f, Math.min(1f, value));
        }
    }

    private final List<FilterArg> args = new ArrayList<FilterArg>();

    /** Adds an argument with its default value; returns this parameter. */
    public FilterParameter add(String key, float defaultValue) {
        args.add(new FilterArg(key, defaultValue));
        return this;
    }

    /** The value of the named argument, or the given default when there is no such argument. */
    public float value(String key, float otherwise) {
        for (FilterArg arg : args) {
            if (arg.key.equals(key)) {
                return arg.value;
            }
        }
        return otherwise;
    }

    public FilterParameter copy() {
        FilterParameter copy = new FilterParameter();
        for (FilterArg arg : args) {
            FilterArg c = new FilterArg(arg.key, arg.defaultValue);
            c.value = arg.value;
            copy.args.add(c);
        }
        return copy;
    }

    public int size() {
        return args.size();
    }

    public List<String> getArgKeys() {
        List<String> keys = new ArrayList<String>();
        for (FilterArg arg : args) {
            keys.add(arg.key);
        }
        return keys;
    }

    public List<FilterArg> getArgs() {
        return args;
    }
}

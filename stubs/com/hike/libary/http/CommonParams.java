// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The params sent with every request of a client. Putting a null value removes the key.
 */
public class CommonParams extends LinkedHashMap<String, String> {

    private static final long serialVersionUID = 1L;

    @Override
    public synchronized String put(String key, String value) {
        if (value == null) {
            return super.remove(key);
        }
        return super.put(key, value);
    }

    @Override
    public synchronized String get(Object key) {
        return super.get(key);
    }

    @Override
    public synchronized String remove(Object key) {
        return super.remove(key);
    }

    /** A copy taken under the lock, safe to iterate while others put. */
    public synchronized Map<String, String> snapshot() {
        return new LinkedHashMap<String, String>(this);
    }
}

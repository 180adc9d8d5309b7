// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.http;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request parameters in the order they were put. put adds a value, so one key may carry several
 * (for example one "at" per mentioned user). Files make the request a multipart one.
 */
public class RequestParams {

    private final List<NameValuePair> fields = new ArrayList<NameValuePair>();
    private final List<Object[]> files = new ArrayList<Object[]>();

    public RequestParams() {
    }

    public RequestParams(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> e : source.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
    }

    /** Adds one value for key; a null key or value adds nothing. */
    public synchronized void put(String key, String value) {
        if (key != null && value != null) {
            fields.add(new BasicNameValuePair(key, value));
        }
    }

    /** Adds one file part for key (the request is then sent as multipart/form-data). */
    public synchronized void put(String key, File file) {
        if (key != null && file != null) {
            files.add(new Object[]{key, file});
        }
    }

    /** Removes every value of key. */
    public synchronized void remove(String key) {
        for (int i = fields.size() - 1; i >= 0; i--) {
            if (fields.get(i).getName().equals(key)) {
                fields.remove(i);
            }
        }
        for (int i = files.size() - 1; i >= 0; i--) {
            if (files.get(i)[0].equals(key)) {
                files.remove(i);
            }
        }
    }

    /** The first value of key, or null. */
    public synchronized String get(String key) {
        for (NameValuePair p : fields) {
            if (p.getName().equals(key)) {
                return p.getValue();
            }
        }
        return null;
    }

    public synchronized boolean hasFiles() {
        return !files.isEmpty();
    }

    /** The text fields, in order. */
    public synchronized List<NameValuePair> getParamsList() {
        return Collections.unmodifiableList(new ArrayList<NameValuePair>(fields));
    }

    /** The file parts, in order: {String key, File file}. */
    public synchronized List<Object[]> getFileParams() {
        return Collections.unmodifiableList(new ArrayList<Object[]>(files));
    }

    /** The text fields as a UTF-8 query string. */
    @Override
    public synchronized String toString() {
        return URLEncodedUtils.format(fields, "UTF-8");
    }
}

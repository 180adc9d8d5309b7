// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.http;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Common supertype of the response handlers that HttpClient takes. The client calls onStart on
 * the main thread when the request begins, reads the body and prepares the result on its
 * background thread, then on the main thread delivers success or failure and calls onFinish.
 */
public abstract class ResponseHandler {

    /** Called on the main thread as the request begins. */
    public void onStart() {
    }

    /** Called on the main thread after onSuccess or onFailure, in both cases. */
    public void onFinish() {
    }

    /**
     * Called on the main thread with the reply's text (null when there was none) just before
     * onSuccess or onFailure, for handlers that look at every reply.
     */
    protected void onResponseText(int statusCode, String text) {
    }

    /**
     * Background thread: consumes the body (null when there is none) and returns what
     * deliverResult gets as payload. ok tells a 2xx reply apart.
     */
    Object readResponseBody(int statusCode, Header[] headers, String charset, InputStream body,
                            boolean ok) throws IOException {
        return decode(readBytes(body), charset);
    }

    /** Background thread: turns the payload into the handler's result (for example a parsed model). */
    Object prepareResult(Result result) {
        return null;
    }

    /**
     * True when prepareResult must run while the main thread waits for it (it may change lists
     * the UI shows, so the UI must not run meanwhile).
     */
    boolean prepareWithMainHeld() {
        return false;
    }

    /** Main thread: calls the handler's onSuccess or onFailure. */
    abstract void deliverResult(Result result);

    /** What one request produced. error is set for a refused connection, a non-2xx status or a failed parse. */
    static final class Result {
        int statusCode;
        Header[] headers;
        Object payload;
        Object prepared;
        Throwable error;

        boolean isSuccess() {
            return error == null;
        }
    }

    static byte[] readBytes(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static String decode(byte[] body, String charset) {
        if (body == null) {
            return null;
        }
        try {
            return new String(body, charset != null ? charset : "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(body, java.nio.charset.Charset.forName("UTF-8"));
        }
    }
}

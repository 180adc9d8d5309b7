// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.http;

import org.apache.http.Header;

/**
 * Text reply handler. A 2xx reply calls onSuccess(status, headers, text), whose default calls
 * onSuccess(text); a refused connection or a non-2xx status calls onFailure(status, headers,
 * error, text), whose default calls onFailure(status, error). All on the main thread, between
 * onStart and onFinish.
 */
public class HttpResponseHandler extends ResponseHandler {

    public HttpResponseHandler() {
    }

    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onSuccess(responseString);
    }

    public void onSuccess(String content) {
    }

    /** statusCode is 0 when no reply came (for example a refused connection). */
    public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
        onFailure(statusCode, error);
    }

    public void onFailure(int statusCode, Throwable error) {
    }

    @Override
    void deliverResult(Result result) {
        String text = (String) result.payload;
        onResponseText(result.statusCode, text);
        if (result.isSuccess()) {
            onSuccess(result.statusCode, result.headers, text);
        } else {
            onFailure(result.statusCode, result.headers, result.error, text);
        }
    }
}

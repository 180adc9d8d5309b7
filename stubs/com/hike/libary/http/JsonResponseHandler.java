// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.http;

import com.hike.libary.util.TemplateMethods;

import org.apache.http.Header;

/**
 * JSON reply handler. The body text is parsed on the background thread (while the main thread
 * waits at the point of delivery, so lists the parse fills are not read by the UI meanwhile), on
 * success and on failure alike, by the subclass's parse method (parseResponse, or whichever of
 * parseResponseBody / parse / parseBody / parseUserInfo the most-derived class declares). Then,
 * on the main thread: onSuccess(status, headers, raw, parsed) for a 2xx reply that parsed, else
 * onFailure(status, headers, error, raw, parsed); a parse that throws is a failure with that
 * throwable and a null model. onSuccess hands on to handleSuccess and then onSuccessList,
 * onFailure to handleFailure.
 */
public class JsonResponseHandler<T> extends TextResponseHandler {

    static final String[] PARSE = {"parseResponse", "parseResponseBody", "parse", "parseBody", "parseUserInfo"};
    static final Class<?>[] STRING_PARAM = {String.class};

    public JsonResponseHandler() {
    }

    // ---- parsing (background thread)

    @SuppressWarnings("unchecked")
    protected T parseResponse(String rawJsonData) throws Throwable {
        return (T) TemplateMethods.handOn(this, JsonResponseHandler.class, PARSE, "parseResponse", STRING_PARAM, rawJsonData);
    }

    @SuppressWarnings("unchecked")
    protected T parseResponseBody(String rawJsonData) throws Throwable {
        return (T) TemplateMethods.handOn(this, JsonResponseHandler.class, PARSE, "parseResponseBody", STRING_PARAM, rawJsonData);
    }

    @SuppressWarnings("unchecked")
    protected T parse(String rawJsonData) throws Throwable {
        return (T) TemplateMethods.handOn(this, JsonResponseHandler.class, PARSE, "parse", STRING_PARAM, rawJsonData);
    }

    @SuppressWarnings("unchecked")
    protected T parseBody(String rawJsonData) throws Throwable {
        return (T) TemplateMethods.handOn(this, JsonResponseHandler.class, PARSE, "parseBody", STRING_PARAM, rawJsonData);
    }

    @SuppressWarnings("unchecked")
    protected T parseUserInfo(String rawJsonData) throws Throwable {
        return (T) TemplateMethods.handOn(this, JsonResponseHandler.class, PARSE, "parseUserInfo", STRING_PARAM, rawJsonData);
    }

    /** Hook with no body; kept for subclasses that override it. */
    public void parseResponseBody() {
    }

    // ---- results (main thread)

    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response) {
        handleSuccess(statusCode, headers, rawJsonResponse, response);
    }

    public void handleSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response) {
        onSuccessList(statusCode, headers, rawJsonResponse, response);
    }

    public void onSuccessList(int statusCode, Header[] headers, String rawJsonResponse, T response) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable error, String rawJsonData, T errorResponse) {
        handleFailure(statusCode, headers, error, rawJsonData, errorResponse);
    }

    public void handleFailure(int statusCode, Header[] headers, Throwable error, String rawJsonData, T errorResponse) {
    }

    /** A parse may fill lists that adapters show (the model is built into them). */
    @Override
    boolean prepareWithMainHeld() {
        return true;
    }

    @Override
    Object prepareResult(Result result) {
        String raw = (String) result.payload;
        if (raw == null) {
            return null;
        }
        try {
            return TemplateMethods.callSlot(this, JsonResponseHandler.class, PARSE, STRING_PARAM, false, raw);
        } catch (Throwable t) {
            if (result.error == null) {
                result.error = t;
            }
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    void deliverResult(Result result) {
        String raw = (String) result.payload;
        T parsed = (T) result.prepared;
        onResponseText(result.statusCode, raw);
        if (result.isSuccess()) {
            onSuccess(result.statusCode, result.headers, raw, parsed);
        } else {
            onFailure(result.statusCode, result.headers, result.error, raw, parsed);
        }
    }
}

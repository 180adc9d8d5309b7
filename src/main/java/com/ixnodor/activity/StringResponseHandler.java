/*
 * JSON response handler whose parse step returns null and whose success and failure callbacks are
 * empty, so any request that uses it has its reply ignored.
 */
package com.ixnodor.activity;

import com.hike.libary.http.JsonResponseHandler;

import org.apache.http.Header;

class StringResponseHandler extends JsonResponseHandler<String> {
    final Object owner;

    StringResponseHandler(Object theowner) {
        this.owner = theowner;
    }

    @Override
    protected String parseResponse(String rawJson) throws Throwable {
        return null;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString, String data) {
    }
}

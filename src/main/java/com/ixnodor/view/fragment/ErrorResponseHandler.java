/*
 * Text response handler for the image detail fragment whose success and failure callbacks only
 * call the TextResponseHandler defaults, adding no handling of their own.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.TextResponseHandler;

import org.apache.http.Header;

class ErrorResponseHandler extends TextResponseHandler {
    final ImageDetailFragment fragment;

    ErrorResponseHandler(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        super.onFailure(statusCode, error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        super.onSuccess(statusCode, headers, responseString);
    }
}

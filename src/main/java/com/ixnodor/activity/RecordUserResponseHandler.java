/*
 * Handles the reply to a user record request made through a location callback. Success clears the
 * activity's pending request code and logs; failure only logs.
 */
package com.ixnodor.activity;

import android.util.Log;

import com.hike.libary.http.HttpResponseHandler;

import org.apache.http.Header;

class RecordUserResponseHandler extends HttpResponseHandler {

    final MainActivity.LocationCallback locationCallback;

    RecordUserResponseHandler(MainActivity.LocationCallback mLocationCallback) {
        this.locationCallback = mLocationCallback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse) {
        super.onSuccess(statusCode, headers, rawJsonResponse);
        // Reset only on success, so after a failure the activity keeps its earlier pending code.
        locationCallback.activity.pendingRequestCode = 0;
        Log.i("record_user", "sueeced");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
        super.onFailure(statusCode, headers, e, responseString);
        Log.i("record_user", "failed");
    }
}

/*
 * Handles the response of a user request started from WebFragment. The body is parsed into a User,
 * and the fragment's progress bar is visible between onStart and onFinish. On success, the user
 * center page is opened with that User in its arguments. onSuccess and onFailure only cast the
 * parsed object and pass it on to handleSuccess or handleFailure.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.User;

import org.apache.http.Header;

class ItemCallback extends JsonResponseHandler {
    final WebFragment owner;
    ItemCallback(WebFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Object parseResponse(String rawData) throws Throwable {
        // Delegates to parseBean, so a subclass can change the parsing while onSuccess still
        // receives the result as its response argument.
        return parseBean(rawData);
    }

    protected User parseBean(String rawData)
            throws Throwable {
        return User.parseLogin(rawData);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawData,
                          Object response) {
        handleSuccess(statusCode, headers, rawData, (User)response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, String errorResponse, Object response) {
        handleFailure(statusCode, headers, throwable, errorResponse, (User)response);
    }

    @Override
    public void onFinish() {
        // Undoes the VISIBLE that onStart set, then lets the base handler finish.
        owner.progressBar.setVisibility(View.GONE);
        super.onFinish();
    }

    @Override
    public void onStart() {
        owner.progressBar.setVisibility(View.VISIBLE);
        super.onStart();
    }

    public void handleFailure(int statusCode, Header[] headers,
                              Throwable throwable, String errorResponse, User response) {
        MainActivity mainActivity = owner.getMainActivity();
        if(mainActivity == null) {

        }
    }

    public void handleSuccess(int statusCode, Header[] headers,
                              String rawData, User response) {
        MainActivity mainActivity = owner.getMainActivity();
        // getActivity returns null once the fragment is detached, and the page needs an activity
        // to host it, so nothing is opened then.
        if(mainActivity != null) {
            Bundle bundle = new Bundle();
            // The User goes into the Bundle under "bundle_key", so whatever reads this Bundle must
            // use the same key.
            bundle.putSerializable("bundle_key", response);
            UserCenterFragment.show(owner.getMainActivity(), bundle);
        }
    }
}

package com.ixnodor.http;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.User;

/**
 * Plain-text response handler. Every reply's body is checked for the result code: 20004 (the login is
 * no longer valid) calls onDismiss, where subclasses close their progress or go to login.
 */
public class BaseHttpCallback extends HttpResponseHandler implements LifecycleCallback {

    /** Sees every reply's body before onSuccess / onFailure: runs the session check. */
    @Override
    protected void onResponseText(int statusCode, String text) {
        if (text != null) {
            User.handleSessionCode(new SessionDismiss(this), text);
        }
    }

    /** Called when the server says the session is over. */
    public void onDismiss() {
    }
}

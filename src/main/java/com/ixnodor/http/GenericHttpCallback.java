package com.ixnodor.http;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;

/**
 * Typed JSON response handler. Subclasses parse the body in parseResponse (or parseList / parseBean)
 * and get the value in onSuccess / onFailure (or handleSuccess / handleFailure). When the request ends,
 * onComplete and then onFinish2 run after onFinish. A reply whose code is 20004 (the login is no longer
 * valid) also calls onDismiss, where subclasses close their progress or go to login.
 */
public class GenericHttpCallback<T> extends JsonResponseHandler<T> implements LifecycleCallback {

    @Override
    protected T parseResponse(String raw) throws Throwable {
        return parseList(raw);
    }

    /** Parses a list body; by default the same as parseBean. */
    protected T parseList(String raw) throws Throwable {
        return parseBean(raw);
    }

    /** Parses a single-object body; by default nothing is parsed. */
    protected T parseBean(String raw) throws Throwable {
        return null;
    }

    /** Sees every reply's body before onSuccess / onFailure: runs the session check. */
    @Override
    protected void onResponseText(int statusCode, String text) {
        if (text != null) {
            User.handleSessionCode(new SessionDismiss(this), text);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        onComplete();
    }

    /** Runs when the request has ended, on success and failure alike. */
    public void onComplete() {
        onFinish2();
    }

    public void onFinish2() {
    }

    /** Called when the server says the session is over. */
    public void onDismiss() {
    }
}

package com.ixnodor.http;

/**
 * Session callbacks of a request, driven by the server's result code (see User.handleSessionCode):
 * 20002 calls onFinish, 20004 (the login is no longer valid) calls onDismiss.
 */
public interface LifecycleCallback {

    void onFinish();

    void onDismiss();
}

package com.ixnodor.http;

/**
 * Passes only the session-over code (onDismiss) on to the owning callback; the request's own onFinish
 * is left to the HTTP client, which calls it once per request.
 */
class SessionDismiss implements LifecycleCallback {

    private final LifecycleCallback owner;

    SessionDismiss(LifecycleCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onDismiss() {
        owner.onDismiss();
    }
}

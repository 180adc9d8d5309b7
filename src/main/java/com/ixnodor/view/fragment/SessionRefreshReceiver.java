/*
 * Receiver for the "refreshSession" broadcast that MessageFragment3.initData registers. On that
 * action, it reloads the session list through refreshSessions.
 */
package com.ixnodor.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SessionRefreshReceiver extends BroadcastReceiver {
    final MessageFragment3 owner;
    SessionRefreshReceiver(MessageFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("refreshSession")) {
            owner.refreshSessions();
        }
    }
}

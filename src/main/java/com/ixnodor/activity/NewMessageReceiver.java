package com.ixnodor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "com.ixnodor.publish.newmsg.action" (a push notice or chat message came in, or a message
 * page cleared its flag) and refreshes the unread dot of the message tab.
 */
class NewMessageReceiver extends BroadcastReceiver {

    final MainActivity activity;

    NewMessageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshUnreadDot();
    }
}

// Stand-in for the Gotye IM SDK (com.gotye.api.listener): notification callbacks, told on the main
// thread. onNotifyStateChanged follows every change of the unread counts.
package com.gotye.api.listener;

import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeNotify;
import com.gotye.api.GotyeUser;

public interface NotifyListener extends GotyeListener {

    default void onReceiveNotify(GotyeNotify notify) {
    }

    default void onNotifyStateChanged() {
    }

    default void onReceivePushMessage(GotyeMessage message) {
    }

    default void onFriendChanged(boolean isFriend, GotyeUser user) {
    }
}

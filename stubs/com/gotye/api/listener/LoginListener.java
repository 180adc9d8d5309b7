// Stand-in for the Gotye IM SDK (com.gotye.api.listener): login state callbacks, told on the main
// thread. Code 0 means success; onLogout code 600 means logged in on another device.
package com.gotye.api.listener;

import com.gotye.api.GotyeUser;

public interface LoginListener extends GotyeListener {

    default void onLogin(int code, GotyeUser currentLoginUser) {
    }

    default void onLogout(int code) {
    }

    default void onReconnecting(int code, GotyeUser currentLoginUser) {
    }
}

// Stand-in for the Gotye IM SDK (com.gotye.api.listener): voice playback callbacks, told on the
// main thread.
package com.gotye.api.listener;

import com.gotye.api.GotyeMessage;

public interface PlayListener extends GotyeListener {

    default void onPlayStart(int code, GotyeMessage message) {
    }

    default void onPlaying(int code, int position) {
    }

    default void onPlayStop(int code) {
    }

    default void onPlayStartReal(int code, long roomId, String who) {
    }
}

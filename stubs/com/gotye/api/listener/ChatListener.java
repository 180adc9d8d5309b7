// Stand-in for the Gotye IM SDK (com.gotye.api.listener): message callbacks, told on the main
// thread. Code 0 means success.
package com.gotye.api.listener;

import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeMessage;

import java.util.List;

/**
 * Each callback here has an empty default body, so a listener may override only some; in the Gotye
 * SDK these methods are abstract, and a listener must implement every one.
 */
public interface ChatListener extends GotyeListener {

    default void onSendMessage(int code, GotyeMessage message) {
    }

    default void onReceiveMessage(GotyeMessage message) {
    }

    default void onDownloadMediaInMessage(int code, GotyeMessage message) {
    }

    default void onReport(int code, GotyeMessage message) {
    }

    default void onStartTalk(int code, boolean isRealTime, int targetType, GotyeChatTarget target) {
    }

    default void onStopTalk(int code, GotyeMessage message, boolean isVoiceReal) {
    }

    default void onDecodeMessage(int code, GotyeMessage message) {
    }

    default void onGetMessageList(int code, List<GotyeMessage> list) {
    }

    default void onOutputAudioData(byte[] audioData) {
    }
}

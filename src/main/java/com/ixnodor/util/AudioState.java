package com.ixnodor.util;

import com.gotye.api.GotyeAPI;

/**
 * Voice-recording state shared by the chat screens. recorder.setRecording(false) ends a running
 * recording through the IM SDK.
 */
public class AudioState {

    /** True while a voice message is being recorded. */
    public static boolean recording;

    public static final AudioState recorder = new AudioState();

    public void setRecording(boolean on) {
        boolean wasRecording = recording;
        recording = on;
        if (wasRecording && !on) {
            GotyeAPI.getInstance().stopTalk();
        }
    }
}

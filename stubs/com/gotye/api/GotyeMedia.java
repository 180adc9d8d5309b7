// Stand-in for the Gotye IM SDK (com.gotye.api): the file of a voice or image message. In the
// in-memory stand-in every file is on this device, so none is ever downloading.
package com.gotye.api;

public class GotyeMedia {

    public enum MediaStatus {
        MEDIA_STATUS_DOWNLOADED, MEDIA_STATUS_DOWNLOADING
    }

    private final String path;
    private final int duration;

    GotyeMedia(String path, int durationMs) {
        this.path = path;
        this.duration = durationMs;
    }

    /** Local file of the voice clip or picture; null when recording produced no file. */
    public String getPath() {
        return path;
    }

    /** Length of a voice clip in milliseconds (0 for pictures). */
    public int getDuration() {
        return duration;
    }

    public MediaStatus getStatus() {
        return MediaStatus.MEDIA_STATUS_DOWNLOADED;
    }
}

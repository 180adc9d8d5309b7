// Stand-in for the Gotye IM SDK (com.gotye.api): the voice effect used when recording.
package com.gotye.api;

public enum WhineMode {
    DEFAULT
}

// Stand-in for the Gotye IM SDK (com.gotye.api): one chat message. Messages compare by identity,
// so the same object is handed back in every callback and list.
package com.gotye.api;

import java.util.concurrent.atomic.AtomicLong;

public class GotyeMessage {

    private static final AtomicLong nextDbId = new AtomicLong(1);

    private final long dbId = nextDbId.getAndIncrement();
    private final long date = System.currentTimeMillis() / 1000;
    private final GotyeMessageType type;
    private final GotyeChatTarget sender;
    private final GotyeChatTarget receiver;
    private final String text;
    private final GotyeMedia media;
    private byte[] userData;
    private byte[] extraData;
    GotyeMessageStatus status = GotyeMessageStatus.GotyeMessageStatusSending;

    GotyeMessage(GotyeMessageType type, GotyeChatTarget sender, GotyeChatTarget receiver,
            String text, GotyeMedia media) {
        this.type = type;
        this.sender = sender;
        this.receiver = receiver;
        this.text = text;
        this.media = media;
    }

    public static GotyeMessage createTextMessage(GotyeUser sender, GotyeChatTarget receiver,
            String text) {
        return new GotyeMessage(GotyeMessageType.GotyeMessageTypeText, sender, receiver, text,
                null);
    }

    public static GotyeMessage createImageMessage(GotyeUser sender, GotyeChatTarget receiver,
            String imagePath) {
        return new GotyeMessage(GotyeMessageType.GotyeMessageTypeImage, sender, receiver, null,
                new GotyeMedia(imagePath, 0));
    }

    public GotyeMessageType getType() {
        return type;
    }

    public GotyeMessageStatus getStatus() {
        return status;
    }

    /** Creation time in seconds since the epoch. */
    public long getDate() {
        return date;
    }

    public long getDbId() {
        return dbId;
    }

    public GotyeMedia getMedia() {
        return media;
    }

    public GotyeChatTarget getSender() {
        return sender;
    }

    public GotyeChatTarget getReceiver() {
        return receiver;
    }

    public String getText() {
        return text;
    }

    public byte[] getUserData() {
        return userData;
    }

    byte[] extraData() {
        return extraData;
    }

    /** Extra bytes carried with the message (the app puts the sender's nickname here). */
    public void putExtraData(byte[] data) {
        this.extraData = data;
    }
}

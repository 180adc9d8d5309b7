// Stand-in for the Gotye IM SDK (com.gotye.api): a chat room.
package com.gotye.api;

public class GotyeRoom extends GotyeChatTarget {

    private static final long serialVersionUID = 1L;

    public GotyeRoom(long roomId) {
        super(GotyeChatTargetType.GotyeChatTargetTypeRoom, roomId, null);
    }

    public long getRoomID() {
        return getId();
    }
}

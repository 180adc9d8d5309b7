// Stand-in for the Gotye IM SDK (com.gotye.api): the kinds of chat target. The order matters:
// the app indexes values() with its chat type (user 0, room 1, group 2).
package com.gotye.api;

public enum GotyeChatTargetType {
    GotyeChatTargetTypeUser, GotyeChatTargetTypeRoom, GotyeChatTargetTypeGroup
}

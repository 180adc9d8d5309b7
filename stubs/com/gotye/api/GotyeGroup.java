// Stand-in for the Gotye IM SDK (com.gotye.api): a chat group.
package com.gotye.api;

public class GotyeGroup extends GotyeChatTarget {

    private static final long serialVersionUID = 1L;

    public GotyeGroup(long groupId) {
        super(GotyeChatTargetType.GotyeChatTargetTypeGroup, groupId, null);
    }

    public long getGroupID() {
        return getId();
    }
}

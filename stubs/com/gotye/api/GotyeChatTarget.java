// Stand-in for the Gotye IM SDK (com.gotye.api): anything one can chat with (a user, a room or a
// group). Two targets are equal when their type, id and name are.
package com.gotye.api;

import java.io.Serializable;

public class GotyeChatTarget implements Serializable {

    private static final long serialVersionUID = 1L;

    private final GotyeChatTargetType type;
    private final long id;
    private final String name;

    GotyeChatTarget(GotyeChatTargetType type, long id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public GotyeChatTargetType getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    /** The key sessions are kept under. */
    String key() {
        return type.ordinal() + "/" + id + "/" + name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GotyeChatTarget && key().equals(((GotyeChatTarget) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}

// Stand-in for the Gotye IM SDK (com.gotye.api): a chat user, named by the app's user id.
package com.gotye.api;

public class GotyeUser extends GotyeChatTarget {

    private static final long serialVersionUID = 1L;

    private String nickname;

    public GotyeUser(String name) {
        super(GotyeChatTargetType.GotyeChatTargetTypeUser, 0, name);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

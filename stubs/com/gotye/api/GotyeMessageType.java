// Stand-in for the Gotye IM SDK (com.gotye.api): the kinds of chat message.
package com.gotye.api;

public enum GotyeMessageType {
    GotyeMessageTypeText, GotyeMessageTypeImage, GotyeMessageTypeAudio, GotyeMessageTypeUserData
}

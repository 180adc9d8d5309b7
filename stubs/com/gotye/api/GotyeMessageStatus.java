// Stand-in for the Gotye IM SDK (com.gotye.api): the state of a chat message.
package com.gotye.api;

public enum GotyeMessageStatus {
    GotyeMessageStatusUnread, GotyeMessageStatusRead, GotyeMessageStatusSending,
    GotyeMessageStatusSent, GotyeMessageStatusSendingFailed
}

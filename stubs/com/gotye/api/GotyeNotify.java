// Stand-in for the Gotye IM SDK (com.gotye.api): a server notification (group invites and the
// like). The in-memory stand-in has no server, so none is ever made.
package com.gotye.api;

public class GotyeNotify {
}

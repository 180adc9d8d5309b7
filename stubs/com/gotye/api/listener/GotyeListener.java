// Stand-in for the Gotye IM SDK (com.gotye.api.listener): the common type of every listener
// given to GotyeAPI.addListener.
package com.gotye.api.listener;

public interface GotyeListener {
}

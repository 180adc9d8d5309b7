// Stand-in for the Gotye IM SDK (com.gotye.api.listener): media download callbacks.
package com.gotye.api.listener;

import com.gotye.api.GotyeMedia;

public interface DownloadListener extends GotyeListener {

    default void onDownloadMedia(int code, GotyeMedia media) {
    }
}

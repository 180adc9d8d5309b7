/*
 * Receives the message 88 that ListFragment's timer posts and draws tags on the visible rows; any
 * exception there is printed and not passed on.
 */
package com.ixnodor.view.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final ListFragment fragment;

    RefreshHandler(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Every other message code is ignored.
            case 88:
                try {
                    this.fragment.loadVisibleImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}

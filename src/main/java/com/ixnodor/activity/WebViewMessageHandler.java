/*
 * Handler for the web view activity. It increments loadCount once per message with what 0 and
 * passes every message on to the base Handler, whose default does nothing.
 */
package com.ixnodor.activity;

import android.os.Handler;
import android.os.Message;

class WebViewMessageHandler extends Handler {

    final MyWebViewActivity activity;

    WebViewMessageHandler(MyWebViewActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 0:
                activity.loadCount += 1;
                break;
        }
        super.handleMessage(paramMessage);
    }
}

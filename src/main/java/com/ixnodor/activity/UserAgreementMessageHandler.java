/*
 * Handler for the agreement activity: each message whose what equals FLAG_ZERO raises the
 * activity's reloadCount by one, and any other code is ignored.
 */
package com.ixnodor.activity;

import android.os.Handler;
import android.os.Message;

class UserAgreementMessageHandler extends Handler {

    final UserAgreementActivity activity;

    UserAgreementMessageHandler(UserAgreementActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void handleMessage(android.os.Message paramMessage) {
        switch (paramMessage.what) {
            case UserAgreementActivity.FLAG_ZERO:
                activity.reloadCount += 1;
                break;
        }
        super.handleMessage(paramMessage);
    }
}

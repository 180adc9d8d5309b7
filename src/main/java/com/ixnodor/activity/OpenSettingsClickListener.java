/*
 * Dialog button listener that opens the device's main system Settings screen. It starts from the
 * owning activity, so no new-task flag is needed.
 */
package com.ixnodor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    final AbstractActivity activity;

    OpenSettingsClickListener(AbstractActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }
}

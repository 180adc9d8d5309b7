package com.ixnodor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.gotye.api.GotyeAPI;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.User;

/**
 * IM login service. Started with the action "gotyeim.login" (by TplusApplication.setUser and the
 * chat screens' reconnect): logs the current user in to the IM SDK under the user's id, with the
 * session token as password, unless already online. The SDK reports the result to its LoginListeners.
 */
public class GotyeService extends Service {

    public static final String ACTION_LOGIN = "gotyeim.login";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_LOGIN.equals(intent.getAction())) {
            login();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void login() {
        User user = TplusApplication.getInstance().getCurrentUser();
        if (user == null || user.itemId == null || user.itemId.length() == 0) {
            return;
        }
        GotyeAPI api = GotyeAPI.getInstance();
        if (api.isOnLine() == 1 && api.getLoginUser() != null
                && user.itemId.equals(api.getLoginUser().getName())) {
            return;
        }
        int code = api.login(user.itemId, user.token);
        Log.i("GotyeService", "login " + user.itemId + " -> " + code);
    }
}

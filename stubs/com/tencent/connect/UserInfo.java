// Stand-in for the QQ open SDK's com.tencent.connect.UserInfo. There is no QQ server: the profile
// is that of the signed-in account of this device, answered on the main thread; its picture is served
// by the app's replacement server (setting "ixnodor.server").
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixnodor.util.ApiUrls;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Without a valid session the listener gets onError; otherwise nickname, gender, figureurl_qq_2. */
    public void getUserInfo(final IUiListener listener) {
        final boolean valid = token.isSessionValid();
        final JSONObject info = new JSONObject();
        if (valid) {
            try {
                info.put("ret", 0);
                info.put("msg", "");
                info.put("nickname", "qq_" + token.getOpenId().substring(0, 8).toLowerCase());
                info.put("gender", "");
                info.put("figureurl_qq_2", ApiUrls.base() + "/thirdparty/head?type=qq&id=" + token.getOpenId());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (valid) {
                    listener.onComplete(info);
                } else {
                    listener.onError(new UiError(100030, "not signed in", null));
                }
            }
        });
    }
}

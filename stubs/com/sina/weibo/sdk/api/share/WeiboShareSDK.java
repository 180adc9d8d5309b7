// Stand-in for the Weibo Android SDK 2.x api.share.WeiboShareSDK. The stand-in cannot talk to a
// Weibo client, so it reports none installed and the app shares through the web API (e.e) instead.
// A share response delivered to the app as an intent (extras _weibo_resp_errcode and
// _weibo_resp_errstr) is still handed to the app's handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean d() {
                return false;
            }

            public boolean a() {
                return false;
            }

            public boolean b() {
                return false;
            }

            public boolean a(Activity activity, SendMultiMessageToWeiboRequest request) {
                return false;
            }

            public boolean a(Intent intent, f.b handler) {
                if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                c response = new c();
                response.b = intent.getIntExtra("_weibo_resp_errcode", 0);
                response.c = intent.getStringExtra("_weibo_resp_errstr");
                handler.a(response);
                return true;
            }
        };
    }
}

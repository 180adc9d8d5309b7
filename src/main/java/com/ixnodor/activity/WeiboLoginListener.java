/*
 * Reads a JSON reply for the main activity and, when its result field is the text true in any
 * letter case, wipes the stored Weibo session.
 */
package com.ixnodor.activity;

import com.sina.weibo.sdk.net.e;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboLoginListener implements e {

    final MainActivity activity;

    WeiboLoginListener(MainActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void a(com.sina.weibo.sdk.d.c e) {
    }

    @Override
    public void a(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // getString throws when result is absent, so the catch below leaves the session
            // untouched.
            final String result = json.getString("result");
            if ("true".equalsIgnoreCase(result)) {
                WeiboSessionStore.clear(activity.context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

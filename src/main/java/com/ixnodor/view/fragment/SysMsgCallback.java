/*
 * Handles the system-message response from MessageFragment3.loadSysMsg. parseJson keeps the raw
 * body while parsing it into messages. On success, that body is compared with the cached copy, and
 * only a changed body is saved and shown in the header. An empty result sets the list's tag to
 * "false". onFinish stops the refresh spinner; when a new-message flag is set, it also clears the
 * flag, cancels every notification and broadcasts that the message count changed.
 */
package com.ixnodor.view.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.SystemMessage;
import com.ixnodor.util.ChatUtil;

import java.util.List;

import org.apache.http.Header;

class SysMsgCallback extends JsonResponseHandler {
    final MessageFragment3 owner;
    /**
     * Raw body captured in parseJson, so handleSuccess can cache the exact text. loadSysMsg
     * creates a new handler for each request, so this never mixes bodies.
     */
    String json;
    SysMsgCallback(MessageFragment3 owner) {
        this.owner = owner;
    }

    @Override
    protected Object parseResponse(String rawData) throws Throwable {
        return parseJson(rawData);
    }

    protected List<SystemMessage> parseJson(String rawData)
            throws Throwable {
        // Stored before parsing, so the field holds the body even when parsing throws.
        json = rawData;
        return SystemMessage.parseList(rawData);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawData,
                          Object response) {
        handleSuccess(statusCode, headers, rawData, (List<SystemMessage>)response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, String errorResponse, Object response) {
        handleFailure(statusCode, headers, throwable, errorResponse, (List<SystemMessage>)response);
    }

    @Override
    public void onFinish() {
        // Stops the spinner started by initData, onUserLeave or pull-to-refresh, whatever the
        // result.
        owner.refreshLayout.setRefreshing(false);
        MainActivity mainActivity = owner.getMainActivity();
        // The notification cleanup runs only when the activity exists and a new-message flag is
        // set.
        if (mainActivity != null && ChatUtil.hasNewMessage(mainActivity)) {
            // 清除新消息提示图标
            ChatUtil.clearNewMessage(owner.getMainActivity());
            NotificationManager mManager = (NotificationManager) owner
                    .getMainActivity().getSystemService(
                            Context.NOTIFICATION_SERVICE);
            // 消除通知栏新消息提示
            mManager.cancelAll();

            // 通知我的观察者，消息数改变
            Intent intent = new Intent(
                    "com.ixnodor.publish.newmsg.action");
            owner.getMainActivity().sendBroadcast(intent);
        }
        super.onFinish();
    }

    public void handleFailure(int statusCode, Header[] headers,
                              Throwable throwable, String errorResponse, List<SystemMessage> response) {
        MainActivity mainActivity = owner.getMainActivity();
        if (mainActivity == null) {
        }
    }

    public void handleSuccess(int statusCode, Header[] headers,
                              String rawData, List<SystemMessage> response) {
        MainActivity mainActivity = owner.getMainActivity();
        if (mainActivity != null) {
            // A null or empty result sets the list's tag to "false" and leaves the cache and the
            // header unchanged.
            if (response == null || response.size() < 1) {
                owner.listView.setTag("false");
            } else {
                SharedPreferences aSharedPreferences = owner
                        .getMainActivity()
                        .getSharedPreferences("sysdate",
                                owner.getMainActivity().MODE_PRIVATE);
                String localJson = aSharedPreferences.getString("sysjson",
                        "");
                // Whole bodies are compared. For example, an empty cache "" against any received
                // body counts as a change, so the body is saved and the header is redrawn; an
                // identical body skips both.
                if (!localJson.equals(json)) {
                    SharedPreferences.Editor ed = aSharedPreferences.edit();
                    ed.putString("sysjson", json);
                    ed.commit();

                    // Only the first message is used, as in loadCachedSysMsg.
                    owner.sysMessage = response.get(0);
                    owner.showSysMsg(owner.sysMessage);
                }
            }
        }
    }
}

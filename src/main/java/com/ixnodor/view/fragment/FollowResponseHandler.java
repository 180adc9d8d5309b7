/*
 * Completes the follow request started by FollowClickListener, reaching the fragment through that
 * listener. A parsed result code of 20000 or 40202 counts as followed: the header user is marked,
 * the button hidden and user info reloaded. Any other code, a JSONException or an HTTP failure
 * restores the button image. While the activity is attached, every one of these paths re-enables
 * the button.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.http.BaseHttpCallback;

import org.json.JSONException;

class FollowResponseHandler extends BaseHttpCallback {
    final FollowClickListener parent;

    FollowResponseHandler(FollowClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onSuccess(String responseString) {
        super.onSuccess(responseString);
        // With the activity gone, nothing here runs, so the button keeps its disabled state.
        if (parent.fragment.getHomeActivity() != null) {
            try {
                ApiResult2 result = ApiResult2.parse(responseString);
                // A null result falls into the else branch just like an unrecognised code.
                if (result != null && (result.code == 20000 || result.code == 40202)) {
                    parent.fragment.headerHolder.user.attention = true;
                    // 执行关注操作成功后,隐藏关注按钮
                    parent.fragment.headerHolder.attentionButton.setVisibility(View.GONE);
                    parent.fragment.loadUserInfo();
                } else {
                    // 执行关注操作失败,恢复关注按钮
                    parent.fragment.headerHolder.user.attention = false;
                    parent.fragment.headerHolder.attentionButton.setImageResource(R.drawable.tplus_attention);
                }
            } catch (JSONException e) {
                parent.fragment.headerHolder.attentionButton.setImageResource(R.drawable.tplus_attention);
                e.printStackTrace();
            } finally {
                parent.fragment.headerHolder.attentionButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onDismiss() {
        // dismissProgress and the superclass dismissal run only while the activity is attached.
        if(parent.fragment.getHomeActivity() == null) {
            return;
        }
        parent.fragment.getHomeActivity().dismissProgress();
        super.onDismiss();
    }

    @Override
    public void onFailure(int responseCode, Throwable cause) {
        super.onFailure(responseCode, cause);
        if (parent.fragment.getHomeActivity() == null) {
            return;
        }
        // 执行关注操作失败,恢复关注按钮
        parent.fragment.headerHolder.attentionButton.setImageResource(R.drawable.tplus_attention);
        parent.fragment.headerHolder.attentionButton.setEnabled(true);
    }
}

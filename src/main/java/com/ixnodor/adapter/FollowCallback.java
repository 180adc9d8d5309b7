/*
 * Handles the reply to a follow request for the author of one feed. The parsed result code sets
 * the user's attention flag, and the header button is rebound from that flag. The button, disabled
 * by the click, is re-enabled on both the success and failure paths.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.R;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.model.User;
import com.ixnodor.view.ui.PinnedHeaderListView;

import org.json.JSONException;

class FollowCallback extends HttpResponseHandler {

    final FollowClickListener parent;
    final User userInfo;

    FollowCallback(FollowClickListener parent,
                   User userInfo) {
        this.parent = parent;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(String content) {
        if (parent.adapter.activity != null) {
            try {
                ApiResult2 result = ApiResult2.parse(content);
                // Result codes 20000 and 40202 both count as followed; any other code, or a null
                // parse result, records the user as not followed.
                if (result != null && (result.code == 20000 || result.code == 40202)) {
                    this.userInfo.attention = true;
                    parent.adapter.bindFollowButton(parent.view, userInfo.attention, parent.position);
                } else {
                    this.userInfo.attention = false;
                    parent.adapter.bindFollowButton(parent.view, userInfo.attention, parent.position);
                }
            } catch (JSONException e) {
                parent.adapter.bindFollowButton(parent.view, userInfo.attention, parent.position);
                e.printStackTrace();
            } finally {
                // The finally block re-enables the button even when parsing throws.
                parent.view.setEnabled(true);
            }

            super.onSuccess(content);
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        if (parent.adapter.activity != null) {
            // A failed request restores the plain follow icon, replacing the pressed icon the
            // click put there.
            parent.view.setImageResource(R.drawable.tplus_attention);
            parent.view.setEnabled(true);
        }
    }

    @Override
    public void onFinish() {
        if (parent.adapter.activity != null) {
            if (parent.view.getTag() instanceof PinnedHeaderListView) {
                View itemView = (View) parent.view.getTag();
                itemView.invalidate();
            }
        }
    }
}

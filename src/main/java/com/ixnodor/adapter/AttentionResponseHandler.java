/*
 * Settles the result of the follow request started by AttentionClickListener. On success it parses
 * the reply, sets the user's attention flag and redraws the icon through
 * MessageAdapter.setFollowState, which also rebinds the icon's click action. On failure it
 * restores the unfollowed image. On finish it invalidates a PinnedHeaderListView stored in the
 * icon's tag. Each callback does nothing when the adapter's activity is null.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.R;
import com.ixnodor.view.ui.PinnedHeaderListView;

import org.json.JSONException;

import com.ixnodor.model.ApiResult2;

class AttentionResponseHandler extends HttpResponseHandler {
    final AttentionClickListener listener;

    AttentionResponseHandler(AttentionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        if (listener.owner.activity != null) {
            try {
                ApiResult2 result = ApiResult2.parse(response);
                // Either 20000 or 40202 counts as followed. Any other code, or a null parse
                // result, marks the user unfollowed.
                if (result != null && (result.code == 20000 || result.code == 40202)) {
                    listener.user.attention = true;
                    listener.owner.setFollowState(listener.view, listener.user.attention, listener.position, listener.user);
                } else {
                    listener.user.attention = false;
                    listener.owner.setFollowState(listener.view, listener.user.attention, listener.position, listener.user);
                }
            } catch (JSONException e) {
                // The flag keeps its earlier value here, and redrawing from it replaces the
                // followed image that was set on click.
                listener.owner.setFollowState(listener.view, listener.user.attention, listener.position, listener.user);
                e.printStackTrace();
            } finally {
                // This runs on every success path, including a JSON error, so the icon never stays
                // disabled after a reply.
                listener.view.setEnabled(true);
            }
            super.onSuccess(response);
        }

    }


    @Override
    public void onFailure(int statusCode, Throwable error) {
        if (listener.owner.activity != null) {
            listener.view.setImageResource(R.drawable.tplus_attention);
            listener.view.setEnabled(true);
        }
    }

    @Override
    public void onFinish() {
        if (listener.owner.activity != null) {
            Object tag = listener.view.getTag();
            // Any other tag, including null, is ignored.
            if (tag instanceof PinnedHeaderListView) {
                View parent = (View) tag;
                parent.invalidate();
            }
        }
    }
}

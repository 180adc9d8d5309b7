/*
 * Settles the follow button that AttentionClickListener disabled. onSuccess parses the reply; on a
 * follow-success code it marks the atlas author as followed and calls setFollowState, and
 * otherwise it restores the normal follow icon. onFailure restores it too.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.R;
import com.ixnodor.model.ApiResult2;

import org.json.JSONException;

/**
 * Result of following the atlas author from ImageDetailFragment. Codes 20000 and 40202 (already
 * followed) hide the follow button; anything else restores it.
 */
class AttentionResponseHandler extends HttpResponseHandler {
    final AttentionClickListener parent;

    AttentionResponseHandler(AttentionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String responseString) {
        super.onSuccess(responseString);
        ImageDetailFragment fragment = parent.fragment;
        // If the fragment has lost its activity, the reply is dropped and the button stays
        // disabled.
        if (fragment.getMainActivity() == null) {
            return;
        }
        try {
            ApiResult2 result = ApiResult2.parse(responseString);
            // A null parse result counts as failure, like any other code.
            if (result != null && (result.code == 20000 || result.code == 40202)) {
                fragment.imageInfo.user.attention = true;
                fragment.setFollowState(parent.attentionView, true);
            } else {
                parent.attentionView.setImageResource(R.drawable.tplus_attention);
            }
        } catch (JSONException e) {
            parent.attentionView.setImageResource(R.drawable.tplus_attention);
            e.printStackTrace();
        } finally {
            // finally re-enables the button whether the code matched, did not match, or parsing
            // threw.
            parent.attentionView.setEnabled(true);
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        super.onFailure(statusCode, error);
        if (parent.fragment.getMainActivity() == null) {
            return;
        }
        parent.attentionView.setImageResource(R.drawable.tplus_attention);
        parent.attentionView.setEnabled(true);
    }
}

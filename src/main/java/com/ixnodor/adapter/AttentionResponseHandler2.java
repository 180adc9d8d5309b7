/*
 * Applies the reply of a follow request to the row that sent it. On success the JSON is parsed;
 * either of two accepted result codes marks the user as followed, any other result marks them not
 * followed, and the button is rebound to match. A failed request restores the follow image. Each
 * callback first checks that the adapter still has an activity and does nothing otherwise.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.R;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.model.User;
import com.ixnodor.view.ui.PinnedHeaderListView;

import org.json.JSONException;

class AttentionResponseHandler2 extends HttpResponseHandler {
    final AttentionClickListener2 parent;
    final User user;

    AttentionResponseHandler2(AttentionClickListener2 parent, User user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public void onSuccess(String response) {
        if (parent.adapter.activity != null) {
            try {
                ApiResult2 result = ApiResult2.parse(response);
                // A null parse result falls into the not-followed branch.
                if (result != null && (result.code == 20000 || result.code == 40202)) {
                    user.attention = true;
                    parent.adapter.bindFollowButton(parent.icon, user.attention, parent.position);
                } else {
                    user.attention = false;
                    parent.adapter.bindFollowButton(parent.icon, user.attention, parent.position);
                }
            } catch (JSONException e) {
                // On a parse error the user's flag is left as it was and the button is redrawn
                // from it.
                parent.adapter.bindFollowButton(parent.icon, user.attention, parent.position);
                e.printStackTrace();
            } finally {
                // Runs whether parsing succeeded or failed, undoing the disable done when the
                // button was tapped.
                parent.icon.setEnabled(true);
            }
            super.onSuccess(response);
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        if (parent.adapter.activity != null) {
            // Only the image and enabled state are reset; user.attention keeps its value.
            parent.icon.setImageResource(R.drawable.tplus_attention);
            parent.icon.setEnabled(true);
        }
    }

    @Override
    public void onFinish() {
        if (parent.adapter.activity == null)
            return;
        // Redraws only when the icon's tag holds a PinnedHeaderListView; any other tag is ignored.
        if (parent.icon.getTag() instanceof PinnedHeaderListView) {
            ((View) parent.icon.getTag()).invalidate();
        }
    }
}

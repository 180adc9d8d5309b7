/*
 * Handles the reply to the follow request started by AttentionClickListener3. It reaches that
 * listener's button and position through its owner field. It writes the outcome into the captured
 * User and redraws the button through the adapter's bindAttentionButton. When the adapter's
 * activity is null, none of the callbacks touch any view.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.R;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.model.User;
import com.ixnodor.view.ui.PinnedHeaderListView;

import org.json.JSONException;

class AttentionResponseHandler3 extends HttpResponseHandler {
    final AttentionClickListener3 owner;
    final User user;

    AttentionResponseHandler3(AttentionClickListener3 attentionClickListener3, User user2) {
        this.owner = attentionClickListener3;
        this.user = user2;
    }

    @Override
    public void onSuccess(String str) {
        if (owner.owner.activity != null) {
            try {
                ApiResult2 result = ApiResult2.parse(str);
                // 20000 and 40202 both mean the user is followed now
                if (result == null || (result.code != 20000 && result.code != 40202)) {
                    // A null parse result or any other code marks the user as not followed, which
                    // replaces the followed image set on click.
                    user.attention = false;
                    owner.owner.bindAttentionButton(owner.button, user.attention, owner.position);
                } else {
                    user.attention = true;
                    owner.owner.bindAttentionButton(owner.button, user.attention, owner.position);
                }
            } catch (JSONException e) {
                // On a parse error the user's flag keeps its earlier value, and the button is
                // redrawn from that value.
                owner.owner.bindAttentionButton(owner.button, user.attention, owner.position);
                e.printStackTrace();
            } finally {
                // Runs whether parsing succeeded or threw, so the button disabled on click is
                // enabled again in every outcome of the parse.
                owner.button.setEnabled(true);
            }
            super.onSuccess(str);
        }
    }

    @Override
    public void onFailure(int i, Throwable th) {
        if (owner.owner.activity != null) {
            // A network failure restores the unfollowed image without changing the user's flag.
            owner.button.setImageResource(R.drawable.tplus_attention);
            owner.button.setEnabled(true);
        }
    }

    @Override
    public void onFinish() {
        if (owner.owner.activity != null) {
            // Redraws the list only when the button's tag holds the pinned header list view.
            if (owner.button.getTag() instanceof PinnedHeaderListView) {
                View view = (View) owner.button.getTag();
                view.invalidate();
                return;
            }
        }
    }

}

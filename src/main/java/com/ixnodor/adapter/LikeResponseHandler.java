/*
 * Handles the server reply to a like request for one feed item. The response body is parsed into a
 * User. On failure the item's liked flag is flipped back and the adapter redraws the icon and
 * count, so what is shown matches the state before the tap.
 */
package com.ixnodor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixnodor.model.Atlas;
import com.ixnodor.model.User;
import com.ixnodor.http.GenericHttpCallback;

import org.apache.http.Header;

class LikeResponseHandler extends GenericHttpCallback<User> {
    final HomeFeedAdapter owner;
    final Atlas model;
    final ImageView image;
    final TextView countText;
    LikeResponseHandler(HomeFeedAdapter owner, Atlas model, ImageView image, TextView countText) {
        this.owner = owner;
        this.model = model;
        this.image = image;
        this.countText = countText;
    }

    @Override
    protected User parseResponse(String content) throws Throwable {
        return User.parseUserResponse(content);
    }

    @Override
    public void onFailure(int errorCode, Header[] headers, Throwable exception, String errorReason, User rspObj) {
        // Nothing is changed once the adapter no longer holds an activity.
        if (owner.activity != null) {
            // request failed: revert the optimistic like toggle
            model.liked = !model.liked;
            owner.updateLikeState(model, image, countText, true);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, User rspObj) {
        if (owner.activity != null) {
        }
    }

    /**
     * On dismiss the user is sent to the login screen, and then the base class finishes its own
     * dismiss handling.
     */
    @Override
    public void onDismiss() {
        owner.activity.gotoLogin();
        super.onDismiss();
    }
}

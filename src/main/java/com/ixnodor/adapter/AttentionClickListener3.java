/*
 * Sends a follow request for the user of the feed at a fixed adapter position. Before sending, the
 * button is switched to its followed image and disabled. AttentionResponseHandler3 later sets the
 * final image through the adapter and enables the button again.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;

class AttentionClickListener3 implements View.OnClickListener {
    final UserCenterAdapter owner;
    final ImageView button;
    final int position;

    AttentionClickListener3(UserCenterAdapter userCenterAdapter, ImageView imageView, int i) {
        this.owner = userCenterAdapter;
        this.button = imageView;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        button.setImageResource(R.drawable.tplus_attention_click);
        // A disabled view gets no clicks, so a second tap can't send a duplicate request while
        // this one is pending.
        button.setEnabled(false);
        RequestParams requestParams = new RequestParams();
        // The User is captured at click time and handed to the handler, which writes the outcome
        // into this same object.
        User finalUser = owner.getFeedAt(position).user;
        requestParams.put("userId", finalUser.uid);
        owner.activity.getHttpHelper().sendRequest(owner.activity, AppConstants.ApiUrls.attentionAddUrl(), requestParams, new AttentionResponseHandler3(this, finalUser));
    }
}

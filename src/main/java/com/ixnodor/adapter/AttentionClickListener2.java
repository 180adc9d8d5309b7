/*
 * Handles a tap on the follow button of one row. It logs an analytics event, shows the pressed
 * image and disables the button so repeated taps cannot send duplicate requests, then posts the
 * user's id to the add-attention endpoint. AttentionResponseHandler2 applies the reply and
 * re-enables the button.
 */
package com.ixnodor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.EventLogger;

class AttentionClickListener2 implements View.OnClickListener {

    final SuperUserAdapter adapter;
    final ImageView icon;
    /**
     * Row index captured at bind time and used at click time to fetch the user from the adapter.
     */
    final int position;

    AttentionClickListener2(SuperUserAdapter superUserAdapter, ImageView follownImg, int index) {
        this.adapter = superUserAdapter;
        this.icon = follownImg;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(adapter.activity, "发现_达人_关注");
        icon.setImageResource(R.drawable.tplus_attention_click);
        icon.setEnabled(false);
        RequestParams params = new RequestParams();
        User user = adapter.getItem(position).user;
        params.put("userId", user.itemId);
        // handle attention click
        adapter.activity.getHttpClient().post(adapter.activity, AppConstants.ApiUrls.attentionAddUrl(),
                params, new AttentionResponseHandler2(this, user));
    }

}

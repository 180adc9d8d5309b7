/*
 * Follows the user shown in the home header: it swaps the button to its clicked image and disables
 * it, then posts that user's itemId to the follow endpoint, with FollowResponseHandler handling
 * the result.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.util.AppConstants.ApiUrls;

class FollowClickListener implements View.OnClickListener{
    final HomePagerFragment fragment;

    FollowClickListener(HomePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 关注该用户
        fragment.headerHolder.attentionButton.setImageResource(R.drawable.tplus_attention_click);
        // Disabling stops repeat posts until FollowResponseHandler re-enables the button.
        fragment.headerHolder.attentionButton.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("userId", fragment.headerHolder.user.itemId);
        fragment.getHttpClient().post(fragment.getHomeActivity(), ApiUrls.attentionAddUrl(), params, new FollowResponseHandler(this));
    }
}

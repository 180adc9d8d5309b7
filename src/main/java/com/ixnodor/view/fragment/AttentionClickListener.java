package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.ImageView;

import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.util.AppConstants.ApiUrls;
import com.ixnodor.util.EventLogger;

/**
 * Follows the author of the atlas shown in ImageDetailFragment.
 */
class AttentionClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;
    final ImageView attentionView;

    AttentionClickListener(ImageDetailFragment fragment, ImageView attentionView) {
        this.fragment = fragment;
        this.attentionView = attentionView;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(fragment.getActivity(), "图片详情_关注");
        // Shows the pressed image and disables the button until AttentionResponseHandler settles
        // it, so a second tap cannot post again.
        attentionView.setImageResource(R.drawable.tplus_attention_click);
        attentionView.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("userId", fragment.imageInfo.user.itemId);
        fragment.getMainActivity().getHttpClient().post(fragment.getMainActivity(),
                ApiUrls.attentionAddUrl(), params, new AttentionResponseHandler(this));
    }
}

/*
 * Opens the profile page of whoever posted a feed item when their avatar is tapped. It reads the
 * item position stored in the view's tag, gets that item from the HomeFeedAdapter, and passes the
 * item's user in a Bundle.
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.model.Atlas;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.fragment.UserCenterFragment;

class AvatarClickListener implements View.OnClickListener {
    final HomeFeedAdapter owner;

    AvatarClickListener(HomeFeedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEventWithLabel(owner.activity, "图片列表用户头像", "图片列表发图者的头像");
        Bundle bundle = new Bundle();
        // The row must have stored an Integer under this tag id when it was bound, or this
        // unboxing cast throws.
        int position = (Integer) v.getTag(R.id.home_item_userico);
        Atlas model = owner.getFeed(position);
        bundle.putSerializable("bundle_key", model.user);

        UserCenterFragment.show(owner.activity, bundle);
    }
}

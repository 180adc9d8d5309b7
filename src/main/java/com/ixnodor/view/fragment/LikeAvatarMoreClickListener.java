package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * "获得N次赞" opens the list of every user who liked this photo set.
 */
class LikeAvatarMoreClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    LikeAvatarMoreClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("tplus_userbean_id_key", fragment.imageInfo.itemId);
        LikedUsersFragment.open(fragment.getMainActivity(), bundle);
    }
}

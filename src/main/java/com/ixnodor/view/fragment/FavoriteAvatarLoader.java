/*
 * Routes each avatar request from UserListAdapter to FollowHelper.loadImage2, which loads it at
 * once or parks it until the page becomes visible to the user.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.ixnodor.adapter.UserListAdapter;
import com.ixnodor.view.shapeimageview.CircularImageView;

class FavoriteAvatarLoader implements UserListAdapter.AvatarLoader {
    final FollowHelper fragment;

    FavoriteAvatarLoader(FollowHelper fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadAvatar(ImageRequest request, CircularImageView imageview) {
        this.fragment.loadImage2(imageview, request);
    }
}

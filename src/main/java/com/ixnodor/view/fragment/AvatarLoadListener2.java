/*
 * Bridges UserListAdapter's avatar requests to SearchFragment.showAvatar, which loads an avatar at
 * once when the fragment is visible and otherwise queues it until it becomes visible.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.ixnodor.adapter.UserListAdapter;
import com.ixnodor.view.shapeimageview.CircularImageView;

class AvatarLoadListener2 implements UserListAdapter.AvatarLoader {
    final SearchFragment fragment;

    AvatarLoadListener2(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadAvatar(ImageRequest request, CircularImageView imageView) {
        fragment.showAvatar(imageView, request);
    }
}

/*
 * Forwards the adapter's avatar-load callback to FavUserFragment.showAvatar, which loads at once
 * when visible and otherwise queues the request.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.ixnodor.adapter.UserListAdapter;
import com.ixnodor.view.shapeimageview.CircularImageView;

class FavAvatarLoadListener implements UserListAdapter.AvatarLoader{
	   final FavUserFragment owner;

	   FavAvatarLoadListener(FavUserFragment f) {
		   owner=f;
	}

	   @Override
	public void loadAvatar(ImageRequest request, CircularImageView view)
		{
			owner.showAvatar(view, request);
		}
	
}

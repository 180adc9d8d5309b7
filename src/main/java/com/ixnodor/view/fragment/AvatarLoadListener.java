/*
 * Bridges the adapter's avatar-load callback to SearchUserFragment.showAvatar, which loads the
 * avatar at once or queues it until the fragment is visible.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.ixnodor.adapter.UserListAdapter;
import com.ixnodor.view.shapeimageview.CircularImageView;

class AvatarLoadListener implements UserListAdapter.AvatarLoader{
	   final SearchUserFragment owner;

	   AvatarLoadListener(SearchUserFragment f) {
		   owner=f;
	}

	   @Override
	public void loadAvatar(ImageRequest request, CircularImageView view)
		{
			owner.showAvatar(view, request);
		}
	
}

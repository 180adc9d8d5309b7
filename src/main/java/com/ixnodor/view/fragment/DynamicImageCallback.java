/*
 * Adapter image hook for the friend feed: each bind request goes to
 * FriendDynamicFragment.showImage, which displays it now or defers it until the fragment is
 * visible.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.ImageCallback;

class DynamicImageCallback implements ImageCallback {
	DynamicImageCallback(FriendDynamicFragment outer) {
		this.outer = outer;
	}

	final FriendDynamicFragment outer;

	@Override
	public void bind(ImageRequest req, RecyclingImageView v) {
		this.outer.showImage(v, req);
	}
}

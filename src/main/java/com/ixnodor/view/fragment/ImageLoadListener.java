/*
 * Passes SuperUserAdapter's image requests to SearchPagerFragment, which shows each image now or
 * queues it until the fragment is visible to the user.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.SuperUserAdapter;

/**
 * 加载图片
 */
class ImageLoadListener implements SuperUserAdapter.ImageLoader {

	final SearchPagerFragment fragment;

	ImageLoadListener(SearchPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void load(ImageRequest imageEntry, RecyclingImageView imageView) {
		fragment.displayImageOrDefer(imageView, imageEntry);
	}
}

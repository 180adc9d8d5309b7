package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.SearchPicAdapter;
import com.ixnodor.model.Atlas;

/**
 * Callbacks of the recommended-atlas grid under the image detail. Images load through the
 * fragment; a tap opens the detail pager over the recommended list at that position.
 */
class ImageDetailItemListener implements SearchPicAdapter.SearchPicListener {
    final ImageDetailFragment fragment;

    ImageDetailItemListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadImage(ImageRequest request, RecyclingImageView imageView) {
        fragment.handler.post(new ImageDetailHomeFragment$5$1(this, imageView, request));
    }

    @Override
    public void onItemClick(int position, Atlas item) {
        ImageDetailPagerFragment.show(fragment.getMainActivity(), fragment.recommendAtlasList, position);
    }
}

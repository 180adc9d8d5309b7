/*
 * Tap handler for photos in the atlas pager adapter. Any tap, wherever it lands, dismisses the
 * owning fragment's banner.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.view.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final AtlasBrowseFragment.PhotoPagerAdapter adapter;

    PhotoTapListener(AtlasBrowseFragment.PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float v, float v2) {
        adapter.fragment.dismissBanner();
    }
}

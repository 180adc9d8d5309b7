/*
 * Adapter callbacks for the photo grid of SearchPicFragment: a tap opens the image pager, and
 * image loads go through the fragment so they can be deferred while the page is hidden.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.SearchPicAdapter;
import com.ixnodor.model.Atlas;

/*
* 发现页面照片Fragment的适配器回调
* */
class SearchPicAdapterListener implements SearchPicAdapter.SearchPicListener {

    final SearchPicFragment fragment;

    SearchPicAdapterListener(SearchPicFragment searchPicFragment) {
        this.fragment = searchPicFragment;
    }

    @Override
    public void onItemClick(int position, Atlas atlas) {
        // The pager gets the fragment's whole items list and the tapped position. The atlas
        // argument is not used.
        ImageDetailPagerFragment.show(fragment.getMainActivity(), fragment.items, position);
    }

    @Override
    public void loadImage(ImageRequest request, RecyclingImageView imageView) {
        fragment.showOrDeferImage(imageView, request);
    }
}

/*
 * Connects grid-item callbacks to the fragment. A click opens the image pager over the whole item
 * list at that position. Image loads go through showOrDeferImage, so a hidden fragment queues
 * them.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.SearchPicAdapter;
import com.ixnodor.model.Atlas;

class LabelAdapterListener implements SearchPicAdapter.SearchPicListener {
final LabelDetailFragment owner;

LabelAdapterListener(LabelDetailFragment owner) {
   this.owner = owner;
}

@Override
public void onItemClick(int position, Atlas atlas) {
   ImageDetailPagerFragment.show(owner.getMainActivity(), owner.items, position);
}

@Override
public void loadImage(ImageRequest request, RecyclingImageView view) {
   owner.showOrDeferImage(view, request);
}
}

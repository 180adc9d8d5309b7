/*
 * Routes the upload grid adapter's item taps and image loads back to the owning fragment.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.UploadGridAdapter2;
import com.ixnodor.model.Atlas;
import com.ixnodor.util.EventLogger;

class UploadItemHandler implements UploadGridAdapter2.UploadItemListener {

    final MUserUploadSmallFragment owner;

    UploadItemHandler(MUserUploadSmallFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position, Atlas atlas) {
        // Logs the tap, then opens the detail pager over the full items list at the tapped
        // position.
        EventLogger.log(owner.getActivity(), "个人页_图片");
        ImageDetailPagerFragment.show(owner.getMainActivity(), owner.items, position);
    }

    @Override
    public void onImageLoaded(ImageRequest request, RecyclingImageView imageView) {
        // Goes through showImage so the load waits while the fragment is hidden.
        owner.showImage(imageView,request);
    }
}

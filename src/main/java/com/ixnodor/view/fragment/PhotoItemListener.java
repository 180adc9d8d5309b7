/*
 * Handles feed actions from the user-center adapter for ListFragment. Tapping an item logs an
 * event and opens the image pager with the fragment's shared items list and the tapped position.
 * Image loads go through the fragment, so a hidden tab can hold them back. Comment taps open the
 * comment dialog, and its replies go to AddItemsCallback, which adds them to the front of that
 * item's comments and refreshes the comment adapter.
 */
package com.ixnodor.view.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.CommentAdapter;
import com.ixnodor.adapter.HomeFeedAdapter;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Comment;
import com.ixnodor.util.EventLogger;

/**
 * Like, count and layout callbacks do nothing. Only item clicks, image loads and comment taps act.
 */
class PhotoItemListener implements HomeFeedAdapter.FeedActionListener {
    final ListFragment fragment;

    PhotoItemListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLikeIconClick(int position, Atlas item, ImageView view) {
    }

    @Override
    public void onPraiseChanged(int position, Atlas item, ImageView view) {
    }

    @Override
    public void onCommentCountClick(int position, Atlas item, TextView view) {
    }

    @Override
    public void onPraiseCountClick(int position, Atlas item, TextView view) {
    }

    @Override
    public void onItemLayoutClick(int position, Atlas item, LinearLayout view) {
    }

    @Override
    public void onItemClick(int position, Atlas item) {
        EventLogger.onEvent(this.fragment.getActivity(), "个人页_图片");
        ImageDetailPagerFragment.show(this.fragment.getMainActivity(), this.fragment.items, position);
    }

    @Override
    public void loadImage(ImageRequest imageRequest, RecyclingImageView imageView) {
        // Goes through showImage, so loads wait while the tab is hidden.
        this.fragment.showImage(imageView, imageRequest);
    }

    @Override
    public void onCommentClick(Atlas item, Comment comment, CommentAdapter adapter) {
        // The callback keeps the item and its comment adapter, so replies update this item's list
        // in place.
        CommentDialogFragment.showCommentDialog((MainActivity) this.fragment.getActivity(), item, comment, new AddItemsCallback(this, item, adapter), null);
    }
}

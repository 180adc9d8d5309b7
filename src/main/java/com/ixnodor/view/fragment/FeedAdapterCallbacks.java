/*
 * Reacts to actions from HomeFeedAdapter rows on the home feed. Item taps open
 * ImageDetailPagerFragment over the fragment's whole dataList at the tapped position, image loads
 * go through the fragment's own loader, and comment taps open a comment dialog whose replies come
 * back through FeedLoadCallback. The praise, count, tag-layout and like-icon callbacks have empty
 * bodies.
 */
package com.ixnodor.view.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.CommentAdapter;
import com.ixnodor.adapter.HomeFeedAdapter;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Comment;

class FeedAdapterCallbacks implements HomeFeedAdapter.FeedActionListener {
    final HomePagerFragment fragment;

    FeedAdapterCallbacks(HomePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPraiseChanged(int position, Atlas image, ImageView shareButton) {

    }

    @Override
    public void onPraiseCountClick(int position, Atlas image, TextView commentButton) {

    }

    @Override
    public void onCommentCountClick(int position, Atlas image, TextView commentCount) {

    }

    @Override
    public void onItemLayoutClick(int position, Atlas image, LinearLayout tagLayout) {

    }

    @Override
    public void onItemClick(int position, Atlas images) {
        // The pager gets the complete dataList plus the tapped index, not just the single item.
        ImageDetailPagerFragment.show(fragment.getHomeActivity(), fragment.dataList, position);
    }

    @Override
    public void loadImage(ImageRequest req, RecyclingImageView recyclingImageView) {
        fragment.loadImage(recyclingImageView, req);
    }

    @Override
    public void onLikeIconClick(int position, Atlas image, ImageView praiseButton) {
    }

    /**
     * FeedLoadCallback keeps the tapped Atlas and this row's CommentAdapter so replies land in
     * that same row; the dialog's last argument is passed as null.
     */
    @Override
    public void onCommentClick(Atlas image, Comment comment, CommentAdapter commentAdapter) {
        // 评论操作
        CommentDialogFragment.showCommentDialog(fragment.getHomeActivity(), image, comment,
                new FeedLoadCallback(this, image, commentAdapter), null);
    }
}

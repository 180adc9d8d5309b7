package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.CommentAdapter2;
import com.ixnodor.model.Comment;

/**
 * Comment list callbacks of ImageDetailFragment: avatars load through the fragment (so they wait
 * while the page is hidden), and tapping a comment starts a reply to it.
 */
class ImageDetailImageCallback implements CommentAdapter2.CommentListener {
    final ImageDetailFragment fragment;

    ImageDetailImageCallback(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindAvatar(ImageRequest request, RecyclingImageView imageView) {
        fragment.handler.post(new ImageDetailHomeFragment$36(fragment, imageView, request));
    }

    @Override
    public void onCommentClick(Comment item) {
        // The picked comment is kept in userInfo; SendCommentClickListener sends the reply to it.
        fragment.userInfo = item;
        fragment.contentEdit.setHint("回复" + item.nickname + ":");
        fragment.showFooter();
        fragment.contentEdit.requestFocus();
        // The keyboard is toggled once the footer is laid out.
        fragment.handler.postDelayed(new ImageDetailHomeFragment$30(fragment), 200);
    }
}

package com.ixnodor.view.fragment;

import android.view.View;

/**
 * Loads the next page of comments; the button shows progress and stays disabled until the
 * request ends (CommentListHandler re-enables it).
 */
class ViewMoreCommentsClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    ViewMoreCommentsClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadMoreButton.setEnabled(false);
        fragment.loadMoreButton.setProgress(1);
        fragment.loadComments(fragment.pageNo++);
    }
}

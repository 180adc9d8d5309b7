/*
 * Starts a new comment from the image detail view: it logs an event, resets the input hint, shows
 * the footer, then focuses contentEdit before toggling the soft keyboard for it.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.EventLogger;

class CommentClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    CommentClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(fragment.getActivity(), "图片详情_评论");
        fragment.contentEdit.setHint("说点什么吧...");
        fragment.showFooter();
        fragment.contentEdit.requestFocus();
        fragment.toggleKeyboard(fragment.contentEdit);
    }
}

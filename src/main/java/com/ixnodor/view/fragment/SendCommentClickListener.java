package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.ToastUtil;

/**
 * Sends the typed comment, as a reply when a comment was picked (userInfo). Empty text gets a
 * toast; over-limit text keeps its text and gets the toast from checkTextLength.
 */
class SendCommentClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    SendCommentClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String content = fragment.contentEdit.getText().toString();
        if (content.trim().length() == 0) {
            ToastUtil.showToast(fragment.getMainActivity(), "评论内容不能为空");
            return;
        }
        if (!fragment.checkTextLength()) {
            return;
        }
        fragment.sendComment(fragment.userInfo != null ? fragment.userInfo.userId : null, content);
    }
}

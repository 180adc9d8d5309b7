/*
 * Reads the reply to a comment post made from the detail page. The body is parsed once as an
 * ApiResult2 for its code, and on success parsed again as a comment list. The comment count, the
 * comment list, the input text and the reply target are all updated in the shared
 * ImageDetailFragment.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.model.Comment;
import com.ixnodor.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Handles the detail page's comment post: on 20000 the new comment goes to the top of the list
 * and the input is cleared; 20002 sends the user to login.
 */
class PostCommentHandler2 extends HttpResponseHandler {
    final ImageDetailFragment fragment;

    PostCommentHandler2(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        // The fragment may have left its activity before the reply arrives; in that case nothing
        // is touched.
        if (fragment.getMainActivity() == null) {
            return;
        }
        try {
            ApiResult2 result = ApiResult2.parse(responseBody);
            if (20002 == result.code) {
                ToastUtil.showToast(fragment.getMainActivity(), "不好意思...登录超时，请重新登录。");
                fragment.getMainActivity().gotoLogin();
            } else if (20000 == result.code) {
                ArrayList<Comment> comments = Comment.parseList(responseBody);
                // The count goes up on every success, even when no comment could be parsed from
                // the body.
                fragment.imageInfo.commentNum++;
                if (comments != null && !comments.isEmpty()) {
                    // This is the first comment on a set that had no comment list yet: the
                    // empty-state text and the load-more button are hidden and the list view is
                    // set up.
                    if (fragment.commentAdapter == null) {
                        fragment.actionTextView.setVisibility(View.GONE);
                        fragment.initCommentView();
                        fragment.loadMoreButton.setVisibility(View.GONE);
                    }
                    // Index 0 puts the returned comments at the top, in the order they were
                    // parsed.
                    fragment.commentList.addAll(0, comments);
                    fragment.commentAdapter.notifyDataSetChanged();
                }
                fragment.contentEdit.setText("");
                // Clearing the reply target set by ImageDetailImageCallback makes the next send a
                // plain comment.
                fragment.userInfo = null;
                ToastUtil.showToast(fragment.getMainActivity(), "评论成功");
            } else {
                ToastUtil.showToast(fragment.getMainActivity(), "评论失败");
            }
        } catch (Exception e) {
            // A parse error is only logged, and the user sees no toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        super.onFailure(statusCode, error);
        if (fragment.getMainActivity() != null) {
            ToastUtil.showToast(fragment.getMainActivity(), "评论失败");
        }
    }
}

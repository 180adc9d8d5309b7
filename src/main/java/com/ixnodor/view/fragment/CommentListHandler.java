/*
 * Receives one page of comments for the image detail view and merges them into the fragment's
 * commentList. parseComments advances the load-more button's progress to 80 before parsing, then
 * success goes to onCommentsLoaded and failure to onCommentsFailed; onFinish then resets the
 * button for pages after the first. Page 1 builds the comment view and hides actionTextView, while
 * later pages append to what is already shown.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Comment;

import java.util.ArrayList;

import org.apache.http.Header;

class CommentListHandler extends JsonResponseHandler<ArrayList<Comment>> {
    final ImageDetailFragment fragment;
    /**
     * Page index this request fetched; page 1 takes different branches in onCommentsLoaded and
     * onFinish.
     */
    final int page;

    CommentListHandler(ImageDetailFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, ArrayList<Comment> response) {
        onCommentsLoaded(statusCode, headers, responseString, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, ArrayList<Comment> response) {
        onCommentsFailed(statusCode, headers, throwable, responseString, response);
    }

    @Override
    protected ArrayList<Comment> parseResponse(String bytes) throws Throwable {
        return parseComments(bytes);
    }

    public void onCommentsFailed(int statusCode, Header[] headers, Throwable throwable, String responseString, ArrayList<Comment> errorResponse) {
        // Skips the UI work when the fragment is detached from its activity or the button was
        // never created.
        if(fragment.getMainActivity() == null || fragment.loadMoreButton == null) {
            return;
        }
        // Sets progress to -1 and re-enables the button so load-more can be tapped again.
        fragment.loadMoreButton.setProgress(-1);
        fragment.loadMoreButton.setEnabled(true);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Page 1 is left alone here; for later pages detailHelper resets the button and it is
        // re-enabled, after success and failure alike.
        if(fragment.loadMoreButton != null && page > 1) {
            fragment.detailHelper.reset(fragment.loadMoreButton);
            fragment.loadMoreButton.setEnabled(true);
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    public void onCommentsLoaded(int statusCode, Header[] headers, String responseString, ArrayList<Comment> response) {
        if (fragment.getMainActivity() == null) {
            return;
        }
        // A null or empty first page returns early, so initCommentView never runs and
        // actionTextView stays visible.
        if (page == 1) {
            if (response == null || response.size() < 1) {
                return;
            }
            fragment.actionTextView.setVisibility(View.GONE);
            fragment.initCommentView();
        } else {
            fragment.loadMoreButton.setProgress(100);
        }
        // Fewer than 5 comments is taken as the last page: 3 comments hides the load-more button,
        // while exactly 5 keeps it.
        if (response == null || response.size() < 5) {
            fragment.loadMoreButton.setVisibility(View.GONE);
        }
        if (response == null) {
            return;
        }
        fragment.commentList.addAll(response);
        fragment.commentAdapter.notifyDataSetChanged();
    }

    protected ArrayList<Comment> parseComments(String responseBody) throws Throwable {
        if(fragment.loadMoreButton != null) {
            fragment.loadMoreButton.setProgress(80);
        }
        return Comment.parseList(responseBody);
    }


}

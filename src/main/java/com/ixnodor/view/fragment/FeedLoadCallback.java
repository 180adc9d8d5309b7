/*
 * Receives replies from the comment dialog, puts them at the front of the feed item's comment
 * list, then refreshes that item's CommentAdapter.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.adapter.CommentAdapter;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Comment;

import java.util.ArrayList;

class FeedLoadCallback implements CommentDialogFragment.ReplyListener {
            final FeedAdapterCallbacks parent;
            final Atlas user;
            final CommentAdapter adapter;

            FeedLoadCallback(FeedAdapterCallbacks parent, Atlas user, CommentAdapter adapter) {
                this.parent = parent;
                this.user = user;
                this.adapter = adapter;
            }

            @Override
            public void onReplied(ArrayList<Comment> replies) {
                // Inserting at index 0 puts new replies ahead of older comments: two replies over
                // three existing comments gives five, the two new ones first.
                user.comments.addAll(0, replies);
                adapter.notifyDataSetChanged();
            }
        }

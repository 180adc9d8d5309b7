/*
 * Passes the user id of a clicked span from TextSpanUtils to the owning CommentAdapter's action
 * listener through onTextClick.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.util.TextSpanUtils;

class CommentTextClickListener implements TextSpanUtils.OnSpanClickListener {

    final CommentAdapter owner;

    CommentTextClickListener(CommentAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSpanClick(View v, String clickUserId) {
        owner.listener.onTextClick(clickUserId);
    }
}

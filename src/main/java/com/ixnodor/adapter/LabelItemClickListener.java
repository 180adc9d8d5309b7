/*
 * Opens one link's URL in MyWebViewActivity when its row is tapped, starting the activity from the
 * adapter's context.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.activity.MyWebViewActivity;
import com.ixnodor.model.Link;

class LabelItemClickListener implements View.OnClickListener {
    final LabelItemAdapter owner;
    final Link link;

    LabelItemClickListener(LabelItemAdapter owner, Link link) {
        this.owner = owner;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        MyWebViewActivity.start(owner.getContext(), link.url);
    }
}

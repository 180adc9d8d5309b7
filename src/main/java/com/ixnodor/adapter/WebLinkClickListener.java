/*
 * Opens the URL of a link fixed when this listener was created, starting MyWebViewActivity from
 * the feed adapter's activity.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.activity.MyWebViewActivity;
import com.ixnodor.model.Link;

class WebLinkClickListener implements View.OnClickListener {
    final HomeFeedAdapter owner;
    final Link link;
    WebLinkClickListener(HomeFeedAdapter owner, Link link) {
        this.owner = owner;
        this.link = link;
    }
    @Override
    public void onClick(View v) {
        MyWebViewActivity.start(owner.activity, link.url);
    }
}

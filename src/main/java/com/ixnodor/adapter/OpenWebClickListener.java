/*
 * On a tap, opens the link's url in MyWebViewActivity, started from the adapter's activity; the
 * link is fixed when the listener is built.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.activity.MyWebViewActivity;
import com.ixnodor.model.Link;

class OpenWebClickListener implements View.OnClickListener {
    final UserCenterAdapter owner;
    final Link link;

    OpenWebClickListener(UserCenterAdapter userCenterAdapter, Link link) {
        this.owner = userCenterAdapter;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        MyWebViewActivity.start(owner.activity, link.url);
    }

}

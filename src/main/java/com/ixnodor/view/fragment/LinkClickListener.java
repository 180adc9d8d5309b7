package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.activity.MyWebViewActivity;
import com.ixnodor.model.Link;

/**
 * Opens a link of the photo set in the in-app browser.
 */
class LinkClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;
    final Link link;

    LinkClickListener(ImageDetailFragment fragment, Link link) {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        MyWebViewActivity.start(fragment.getMainActivity(), link.url);
    }
}

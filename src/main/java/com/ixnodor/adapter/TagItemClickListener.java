/*
 * Forwards a TagAdapter cell tap, with the bound position and tag, to the adapter's listener;
 * getView only attaches this handler when that listener is set.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Tag;

final class TagItemClickListener implements View.OnClickListener {
    final TagAdapter adapter;
    final int position;
    final Tag tag;

    TagItemClickListener(TagAdapter adapter, int position, Tag tag) {
        this.adapter = adapter;
        this.position = position;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position, tag);
    }
}

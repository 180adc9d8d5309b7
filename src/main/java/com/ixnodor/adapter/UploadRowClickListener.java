/*
 * Click handler for a two-column cell of UploadGridAdapter2. It passes the bound position and
 * atlas to the adapter's item listener, making the same call as UploadPhotoClickListener.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Atlas;

final class UploadRowClickListener implements View.OnClickListener {
    final UploadGridAdapter2 adapter;
    final int position;
    final Atlas bean;

    UploadRowClickListener(UploadGridAdapter2 adapter, int position, Atlas bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position, bean);
    }
}

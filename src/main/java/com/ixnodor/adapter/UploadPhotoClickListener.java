/*
 * Click handler for a three-column photo cell of UploadGridAdapter2. It forwards the bound
 * position and atlas to the adapter's listener, and getView only attaches it when that listener is
 * set.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Atlas;

final class UploadPhotoClickListener implements View.OnClickListener {
    final UploadGridAdapter2 adapter;
    final int position;
    final Atlas bean;

    UploadPhotoClickListener(UploadGridAdapter2 adapter, int position, Atlas bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(position, bean);
    }
}

/*
 * Forwards a tap on a picture cell to the adapter's SearchPicListener, pairing the position stored
 * in the container's plain tag with the Atlas captured at bind time.
 */
package com.ixnodor.adapter;

import android.view.View;

import com.ixnodor.model.Atlas;

class PicItemClickListener implements View.OnClickListener {
	final SearchPicAdapter adapter;
	final Atlas item;

	PicItemClickListener(SearchPicAdapter adapter, Atlas item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		int position = (Integer) v.getTag();
		adapter.listener.onItemClick(position, item);
	}
}

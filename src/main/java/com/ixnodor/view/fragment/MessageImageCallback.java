/*
 * Adapter image hook for the message list: each bind request goes to MessageFragment2.showImage,
 * which displays it now or defers it until the fragment is visible.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.ImageCallback;

class MessageImageCallback implements ImageCallback {
	MessageImageCallback(MessageFragment2 outer) {
		this.outer = outer;
	}

	final MessageFragment2 outer;

	@Override
	public void bind(ImageRequest req, RecyclingImageView v) {
		this.outer.showImage(v, req);
	}
}

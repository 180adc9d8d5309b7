/*
 * Restores the edit screen when the label screen finishes: it hides the latest sticker's handles
 * and shows the GPU view that saveAndContinue hid.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class PublishCallback implements LabelAddFragment.OnDoneListener
{
	private final ImageEditFragment fragment;

	PublishCallback(ImageEditFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onDone()
	{
		if (this.fragment.stickerView != null)
			this.fragment.stickerView.hideControls();
		this.fragment.gpuImageView.setVisibility(View.VISIBLE);
	}
}

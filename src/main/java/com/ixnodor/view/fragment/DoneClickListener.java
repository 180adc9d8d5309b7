/*
 * Handles the edit screen's confirm button: it hides the latest sticker's handles, then has the
 * fragment flatten the edited image and move on to labelling.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class DoneClickListener implements View.OnClickListener
{
	private final ImageEditFragment fragment;

	DoneClickListener(ImageEditFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (this.fragment.stickerView != null)
			this.fragment.stickerView.hideControls();
		this.fragment.saveAndContinue();
	}
}

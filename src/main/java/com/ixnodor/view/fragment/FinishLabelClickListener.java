/*
 * Handles the back button on the label screen: the publish activity steps back, then the done
 * listener, if set, restores the edit screen.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class FinishLabelClickListener implements View.OnClickListener
{
	private final LabelAddFragment fragment;

	FinishLabelClickListener(LabelAddFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.getPublishActivity().goBack();
		if (this.fragment.listener != null)
			this.fragment.listener.onDone();
	}
}

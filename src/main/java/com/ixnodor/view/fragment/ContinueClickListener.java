/*
 * Handles the continue button on the label screen: it takes the labels currently placed on the
 * image and hands them to the fragment, which opens the publish screen.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.model.ImageTag;

import java.util.ArrayList;

class ContinueClickListener implements View.OnClickListener
{
	private final LabelAddFragment fragment;

	ContinueClickListener(LabelAddFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ArrayList<ImageTag> newTabs  =  this.fragment.addLabelView.getNewTabs();
		this.fragment.saveLabels(newTabs);
	}
}

/*
 * Back button handler for the crop page; a click finishes the hosting crop activity.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class CropBackListener implements View.OnClickListener
{
	final ImageCropFragment owner;

	CropBackListener(ImageCropFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.getCropActivity().finish();
	}
}

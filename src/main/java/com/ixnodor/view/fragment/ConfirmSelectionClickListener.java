/*
 * Returns the album selection: puts the picture type and the selected paths into an Intent's
 * extras, sets that Intent as the activity result with code 2, and finishes the camera activity.
 */
package com.ixnodor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ConfirmSelectionClickListener
	implements View.OnClickListener
{

	final AlbumFragment fragment;

	ConfirmSelectionClickListener(AlbumFragment albumfragment)
	{
		super();
		fragment = albumfragment;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("tplus_pic_type", fragment.pictureType);
		bundle.putStringArrayList("custom_images", fragment.selectedPaths);
		intent.putExtras(bundle);
		fragment.getCameraActivity().setResult(2, intent);
		fragment.getCameraActivity().finish();
	}
}

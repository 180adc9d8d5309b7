/*
 * Handles the album grid's back button: a tap calls goBack() on the hosting camera activity.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class AlbumBackClickListener
	implements View.OnClickListener
{

	final AlbumFragment fragment;

	AlbumBackClickListener(AlbumFragment albumfragment)
	{
		super();
		fragment = albumfragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.getCameraActivity().goBack();
	}
}

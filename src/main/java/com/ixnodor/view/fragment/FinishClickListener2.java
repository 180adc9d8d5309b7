/*
 * Handles the back button on the edit screen by finishing the whole host activity, not by stepping
 * back a fragment.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener
{
	private final ImageEditFragment fragment;

	FinishClickListener2(ImageEditFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getHostActivity().finish();
	}
}

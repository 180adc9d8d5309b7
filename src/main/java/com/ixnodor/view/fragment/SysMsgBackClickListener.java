/*
 * Returns to the previous screen when the back image in the system-message title bar is tapped,
 * through the activity's goBack.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class SysMsgBackClickListener implements View.OnClickListener {
	
	final SysMsgFragment fragment;

	SysMsgBackClickListener(SysMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.getMainActivity().goBack();		
	}
	
}

/*
 * Routes each onSafeClick callback from the TuSdk helper base class to
 * ImageEditBarView.onViewClick, passing the clicked view unchanged.
 */
package com.ixnodor.view.ui;

import android.view.View;

import org.lasque.tusdk.core.view.TuSdkViewHelper;

class SafeClickListener extends TuSdkViewHelper.OnSafeClickListener{
	
	final ImageEditBarView editBar;

	SafeClickListener(ImageEditBarView editBarView){
		this.editBar = editBarView;
	}

	@Override
	public void onSafeClick(View v){
		this.editBar.onViewClick(v);
	}

}

/*
 * Hosts an ImageCropFragment in the crop_main container and hands it the path string extra from
 * the launching intent under the same key; the other lifecycle hooks are empty.
 */
package com.ixnodor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixnodor.R;
import com.ixnodor.view.fragment.ImageCropFragment;

public class CropActivity extends AbstractActivity{

	@Override
	public int getContainerId(){
		return R.id.crop_main;
	}

	@Override
	public String getPageTitle(){
		return null;
	}

	@Override
	protected void initData(){

	}

	@Override
	protected void onBeforeInit(){

	}

	@Override
	protected void onAfterInit(){

	}

	@Override
	protected void initViews(){
		setContentView(R.layout.activity_crop);
		Intent intent = getIntent();
		// May be null if the caller set no path; it is passed on as is.
		String path = intent.getStringExtra("path");
		ImageCropFragment fragment = new ImageCropFragment();
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		fragment.setArguments(bundle);
		showFragment(fragment);
	}

}

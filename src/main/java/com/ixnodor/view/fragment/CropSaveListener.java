/*
 * Save-button handler that starts a SaveCropTask writing the crop to the fixed name croptemp.jpg
 * in the app image directory.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.StoragePaths;

import java.io.File;

class CropSaveListener implements View.OnClickListener{
	final ImageCropFragment fragment;
	
	CropSaveListener(ImageCropFragment f) {
		fragment =f;
	}
	
	@Override
	public void onClick(View v) {
		final String path=StoragePaths.getImageDir().getAbsolutePath()+File.separator+"croptemp.jpg";
		// The task receives this listener and reaches the fragment through it.
		SaveCropTask saveTask = new SaveCropTask(this, path);
		saveTask.execute();
	}
}

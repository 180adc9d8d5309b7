/*
 * Writes the cropped image to the given path off the UI thread, then returns the path to the crop
 * activity with result code 3 and finishes it, or shows a failure toast.
 */
package com.ixnodor.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.hike.libary.image.BitmapUtils;
import com.hike.libary.task.BaseAsyncTask;
import com.ixnodor.util.ToastUtil;

class SaveCropTask extends BaseAsyncTask<Void, Void, Bitmap> {
	final CropSaveListener parent;
	final String path;

	SaveCropTask(CropSaveListener p, String filePath)
	{
		parent=p;
		path=filePath;
	}
	@Override
	protected Bitmap doInBackground(Void... params) {
		 Bitmap newBitmap = null;
        try {
            newBitmap = parent.fragment.cropView.cropToFile(this.path, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            System.gc();
            try {
                newBitmap = parent.fragment.cropView.cropToFile(this.path, Bitmap.Config.RGB_565);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Other exceptions are printed and null is returned.
            e.printStackTrace();
        }
        return newBitmap;
	}
	@Override
	protected void onPostExecute(Bitmap result) {
		 if (BitmapUtils.isAvailable(result)) {
	            Intent i = new Intent();
	            Bundle b = new Bundle();
	            // The caller reads the saved file location from the path extra.
	            b.putString("path", path);
	            i.putExtras(b);
	            parent.fragment.getCropActivity().setResult(3, i);
	            parent.fragment.getCropActivity().finish();
	        } else {
	            ToastUtil.showToast(parent.fragment.activity, "保存失败...");
	        }
		super.onPostExecute(result);
	}
}

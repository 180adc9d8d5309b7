/*
 * Toggles the crop view's lock state, kept in the fragment's orientation field, and updates the
 * image, the button icon and a toast on each tap.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.ToastUtil;

class CropLockListener implements View.OnClickListener{
	final ImageCropFragment fragment;
	 CropLockListener(ImageCropFragment f) {
		 fragment=f;
	}
	 
	@Override
	public void onClick(View v) {
		// Values other than 1 and 2 match neither branch, so a tap then changes nothing.
		if(fragment.orientation == 1){//当前处于解锁状态
			  fragment.cropView.showFullImage();
			  fragment.orientation = 2;
			  fragment.reviseButton.setImageResource(R.drawable.tplus_cut_unlock);//变成锁状态
			  ToastUtil.showToast(fragment.activity, "  图片已锁定为居中\n点击图片更换背景色");
		  }else if(fragment.orientation == 2){//当前处于锁定状态
			  fragment.cropView.restoreCrop();
			  fragment.orientation = 1;
			  fragment.reviseButton.setImageResource(R.drawable.tplus_cut_lock);//变成解锁状态
			  ToastUtil.showToast(fragment.activity, "   图片已解除锁定\n点击图片更换背景色");
	   }
		
	}
}

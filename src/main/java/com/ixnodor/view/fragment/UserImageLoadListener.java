/*
 * Passes each avatar request from LabelAdapter to SelectUserDialog, which loads it now or queues
 * it until the dialog is visible to the user.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.adapter.LabelAdapter;

/**
 * 获取图片监听，放到imageview中显示
 */
class UserImageLoadListener implements LabelAdapter.LabelImageListener {

	final SelectUserDialog dialog;

	UserImageLoadListener(SelectUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void loadImage(ImageRequest imageEntry, RecyclingImageView imageView) {
		dialog.displayImageOrDefer(imageView, imageEntry);
	}
}

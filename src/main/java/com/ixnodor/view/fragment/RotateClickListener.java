/*
 * Turns the crop image a further quarter turn per click and loads it again with the new rotation.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class RotateClickListener implements View.OnClickListener {

	final ImageCropFragment owner;

	RotateClickListener(ImageCropFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Steps cycle 1, 2, 3, 4, 1 and give absolute angles of 90, 180, 270 and 0, so the fifth
		// click is back at 90. Because the same imageModel is reused, CropLoadListener still
		// accepts the reloaded result.
		int rotation = 0;
		if (owner.rotationStep == 1) {
			rotation = 90;
			owner.rotationStep += 1;
		} else if (owner.rotationStep == 2) {
			rotation = 180;
			owner.rotationStep += 1;
		} else if (owner.rotationStep == 3) {
			rotation = 270;
			owner.rotationStep += 1;
		} else if (owner.rotationStep == 4) {
			rotation = 0;
			owner.rotationStep =1 ;
		}
		owner.imageModel.setRotation(rotation);
		owner.getCropActivity().getImageLoader().displayImage(owner.imageModel, owner.cropView.getImageView());

	}

}

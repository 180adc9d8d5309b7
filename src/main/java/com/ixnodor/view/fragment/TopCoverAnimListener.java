package com.ixnodor.view.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the top cover's slide out (CameraFragment$8): the cover is hidden so the preview is
 * fully open.
 */
class TopCoverAnimListener implements Animation.AnimationListener {
	final CameraFragment$8 parent;

	TopCoverAnimListener(CameraFragment$8 parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.fragment.topCover.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

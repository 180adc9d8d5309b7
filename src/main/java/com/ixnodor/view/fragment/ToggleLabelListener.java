/*
 * Tapping the label view toggles the label-type buttons. If they are showing, each plays the hide
 * animation and the placement dot is hidden; otherwise the animator shows them.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.ixnodor.util.LabelAnimator;

class ToggleLabelListener implements View.OnClickListener
{
	private final LabelAddFragment fragment;

	ToggleLabelListener(LabelAddFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The animator is created on the first tap and kept on the fragment, where
		// LabelTabClickListener also uses it.
		if (this.fragment.labelAnimator == null)
			this.fragment.labelAnimator = new LabelAnimator(this.fragment.getPublishActivity(), this.fragment.labelLayout);
		if (this.fragment.labelAnimator.isShowing()) {
			Animation animation = this.fragment.labelAnimator.getHideAnimation();
			for (int i = 0; i < this.fragment.labelLayout.getChildCount(); i++) {
				View v_ = this.fragment.labelLayout.getChildAt(i);
				v_.startAnimation(animation);
			}
			this.fragment.addLabelView.hideLabelDot();
		}
		else
			this.fragment.labelAnimator.show();
	}
}

/*
 * Click handler for the label-type buttons: the button's tag gives the type passed to addLabel,
 * and then every button plays the hide animation.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.view.animation.Animation;

class LabelTabClickListener implements View.OnClickListener
{
	private final LabelAddFragment fragment;

	LabelTabClickListener(LabelAddFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.addLabel(((Integer) v.getTag()).intValue());
		// labelAnimator is created only by ToggleLabelListener, which must have run before these
		// buttons are tapped.
		Animation animation = this.fragment.labelAnimator.getHideAnimation();
		for (int i = 0; i < this.fragment.labelLayout.getChildCount(); i++) {
			View v_ = this.fragment.labelLayout.getChildAt(i);
			v_.startAnimation(animation);
		}
	}
}

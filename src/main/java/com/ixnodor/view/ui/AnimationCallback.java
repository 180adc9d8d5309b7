package com.ixnodor.view.ui;

import android.view.animation.Animation;

/**
 * AnimationCallback.java
 * 
 * @description 动画状态监听
 */
public interface AnimationCallback
{
	/**
	 * 动画状态回调
	 * 
	 * @param animation
	 *          动画
	 */
	void onAnimation(Animation animation);
}

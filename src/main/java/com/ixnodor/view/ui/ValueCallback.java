package com.ixnodor.view.ui;

/**
 * ValueCallback.java
 * 
 * @description 数值变化回调接口
 * 
 */
public interface ValueCallback
{
	/**
	 * 回调方法
	 * 
	 * @param progress
	 *          数值
	 */
	void onValue(int progress);
}

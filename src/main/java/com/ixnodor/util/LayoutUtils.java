/*
 * Static helpers that show or hide the soft keyboard and derive pixel heights for an Activity.
 * Keyboard height is screen height minus a fixed 40 dp status bar minus the window's visible
 * frame. Content height also subtracts the action bar. getKeyboardHeight saves every result
 * through VersionUtil and reuses the saved value when the difference is zero.
 */
package com.ixnodor.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.hike.libary.util.DensityUtil;
import com.ixnodor.activity.TplusApplication;

public class LayoutUtils {

	/**
	 * 强制隐藏输入法键盘
	 */
	public static void hideSoftInput(View focusedView) {
		InputMethodManager imm = (InputMethodManager) TplusApplication
				.getInstance().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// focusedView must be non-null, since its window token picks the window whose input method
		// is closed; flags 0 hides it however it was shown.
		imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
	}

	/**
	 * 将焦点移置于某控件并弹出输入法
	 */
	public static void showSoftInput(View focusView) {
		focusView.requestFocus();

		// Posting defers FocusRunnable to the UI thread's queue, so it runs after the focus
		// request above.
		focusView.post(new FocusRunnable(focusView));

	}

	public static int getScreenHeight(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		return outMetrics.heightPixels;
	}

	public static int getStatusBarHeight(Activity activity) {
		return DensityUtil.dipToPx(activity, 40.0F);
	}

	public static int getActionBarHeight(Activity activity) {
		activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		TypedArray actionbarSizeTypedArray = activity
				.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		// Falls back to 48 dp in pixels when the theme has no actionBarSize; recycle() returns the
		// TypedArray afterwards.
		int actionBarHeight = actionbarSizeTypedArray.getDimensionPixelSize(0,
				DensityUtil.dipToPx(activity, 48.0F));
		actionbarSizeTypedArray.recycle();
		return actionBarHeight;
	}

	public static int getVisibleHeight(Activity activity) {
		Rect r = new Rect();
		// 获取当前界面可视部分
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		return r.height();
	}

	public static int getContentHeight(Activity activity) {
		int height = getScreenHeight(activity) - getStatusBarHeight(activity) - getActionBarHeight(activity)
				- getKeyboardHeight(activity);
		return height;
	}

	public static int getKeyboardHeight(Activity activity) {
		int height = getScreenHeight(activity) - getStatusBarHeight(activity)
				- getVisibleHeight(activity);
		// Example: screen 1920, status bar 120 px (40 dp at density 3) and visible 1800 give 0, so
		// the saved height is used; visible 1100 gives 700.
		if (height == 0) {
			height = VersionUtil.readKeyboardHeight(activity);
		}
		VersionUtil.saveKeyboardHeight(activity, height);
		return height;
	}

	public static boolean isKeyboardShown(Activity activity) {
		int differ = getScreenHeight(activity) - getStatusBarHeight(activity) - getVisibleHeight(activity);
		return differ != 0;
	}

}

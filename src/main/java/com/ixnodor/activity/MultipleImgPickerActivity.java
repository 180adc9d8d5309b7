/*
 * Hosts the multiple image picker: the layout is set first, then an ImagePickerFragment is added,
 * and getContainerId names multiple_main.
 */
package com.ixnodor.activity;

import com.ixnodor.R;
import com.ixnodor.view.fragment.ImagePickerFragment;

public class MultipleImgPickerActivity extends AbstractActivity {

	/**
	 * Static and mutable, so it is shared across instances; starts at 6.
	 */
	public static int maxSelectCount = 6;

	@Override
	public int getContainerId() {
		return R.id.multiple_main;
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initExtras() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_img_multiple);
		addFragment(new ImagePickerFragment());
	}

}

/*
 * Marks the focus state of SelectUserDialog's search input. With focus, the divider takes the main
 * color and the clear icon shows. Without focus, the divider turns gray and the icon is hidden but
 * keeps its space.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;

class FocusColorListener implements View.OnFocusChangeListener {

	final SelectUserDialog dialog;

	FocusColorListener(SelectUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.divider.setBackgroundColor(dialog.getResources().getColor(R.color.maincolor));
			dialog.clearIcon.setVisibility(View.VISIBLE);
		} else {
			dialog.divider.setBackgroundColor(dialog.getResources().getColor(R.color.maingray2));
			dialog.clearIcon.setVisibility(View.INVISIBLE);
		}
	}
}

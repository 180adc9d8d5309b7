/*
 * Closes the city picker popup on click without notifying its address listener.
 */
package com.ixnodor.view.ui;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

	final CityPickerPopup popup;

	DismissClickListener2(CityPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.popupWindow.dismiss();
	}

}

/*
 * Handles the cancel tap on the city picker: reports three empty strings to any set listener, then
 * dismisses the popup.
 */
package com.ixnodor.view.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final CityPickerPopup popup;

	 CancelClickListener(CityPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (popup.listener != null) {
			popup.listener.onAddressSelected("", "", "");
		}
		popup.popupWindow.dismiss();
	}
}

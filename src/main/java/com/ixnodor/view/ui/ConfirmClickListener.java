/*
 * Handles the confirm tap: passes the popup's current province, city and area to the listener and
 * closes the popup; without a listener nothing happens.
 */
package com.ixnodor.view.ui;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final CityPickerPopup popup;
	
	 ConfirmClickListener(CityPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (popup.listener != null) {
			popup.listener.onAddressSelected(popup.selectedProvince, popup.selectedCity, popup.selectedArea);
			popup.popupWindow.dismiss();
		}
	}

}

/*
 * Treats a finger lift within the rightmost 80 pixels of the search input as a tap on its clear
 * icon.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

class ClearButtonTouchListener implements View.OnTouchListener {

	final SelectUserDialog dialog;

	ClearButtonTouchListener(SelectUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Only a real clear returns true. With empty text the case falls through to default,
			// so the touch still reaches the EditText as usual.
			if ((int) event.getX() > v.getWidth() - 80) {
				if (!TextUtils.isEmpty(dialog.searchInput.getText())) {
					dialog.searchInput.setText("");
					return true;
				}
			}
		default:
			return false;
		}
	}
}

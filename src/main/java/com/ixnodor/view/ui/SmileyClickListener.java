/*
 * Inserts the clicked smiley's key into the picker's input field at the cursor, replaces the
 * field's text with the result, and moves the cursor to just after the key.
 */
package com.ixnodor.view.ui;

import android.view.View;

class SmileyClickListener implements View.OnClickListener {
	final SmileyPicker.SmileyAdapter holder;
	final int position;

	SmileyClickListener(SmileyPicker.SmileyAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String str = holder.picker.inputEditText.getText().toString();
		int index = holder.picker.inputEditText.getSelectionStart();
		StringBuilder builder = new StringBuilder(str);
		builder.insert(index, holder.picker.smileyKeys.get(position));
		holder.picker.inputEditText.setText(builder.toString());
		// Example: text "hi" with the cursor at 2 and key ":)" gives "hi:)" with the cursor at 4.
		holder.picker.inputEditText.setSelection(index
				+ holder.picker.smileyKeys.get(position).length());
	}
}

/*
 * Clears the nickname when a touch ends within 60 px of the field's right edge and the field is
 * not already empty.
 */
package com.ixnodor.view.fragment;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

class NicknameTouchListener implements View.OnTouchListener
{
	final EditUserInfoFragment owner;

	 NicknameTouchListener(EditUserInfoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean consumed = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int position = (int) event.getX();
			// On a 600 px wide field, lifting the finger at any x above 540 clears the text.
			if (position > (v.getWidth() - 60)) {
				if (!TextUtils.isEmpty(owner.nicknameEdit.getText())) {
					// The field handles the up event with input disabled, so the touch is
					// processed without opening the keyboard, and the saved type is restored
					// before clearing.
					int inType = owner.nicknameEdit.getInputType();// backup the inputtype
					owner.nicknameEdit.setInputType(InputType.TYPE_NULL);// disable soft input
					owner.nicknameEdit.onTouchEvent(event);// call native handler
					owner.nicknameEdit.setInputType(inType);// restore input type
					owner.nicknameEdit.setText("");
					// True ends handling of this up event; every other touch returns false so the
					// field handles it as usual.
					consumed = true;
				}
			}
			break;
		default:
			break;
		}
		return consumed;
	}
}

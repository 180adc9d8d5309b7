/*
 * Watches one or more EditText fields and enables or disables a button according to a mode number
 * fixed at construction. Each constructor fills a different subset of fields, and afterTextChanged
 * reads only what its mode needs: mode 0 reads three edit fields, mode 1 reads one field plus a
 * fixed string, mode 2 reads one field and mode 3 reads two. Any other mode makes afterTextChanged
 * do nothing. The constructor chosen must set every field its mode reads, plus the button for
 * modes 0 to 3.
 */
package com.ixnodor.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnodor.R;

public class ButtonEnableWatcher implements TextWatcher {

	private EditText editText1;

	/**
	 * Fixed text captured at construction for mode 1. It never changes as the user types, so it
	 * only decides whether mode 1 can ever enable the button.
	 */
	private String tongGao;

	private EditText editText2;

	private EditText editText3;

	private Button button;

	private Activity activity;

	
	private ImageView imageView;
	
	private TextView textView;
	
	/**
	 * 编辑完后方法标志
	 */
	private int mode;

	/**
	 * Sets the three fields and the button that mode 0 reads.
	 */
	public ButtonEnableWatcher(EditText editText1, EditText editText2, EditText editText3,

	int mode, Button button, Activity activity) {

		this.editText1 = editText1;

		this.editText2 = editText2;

		this.editText3 = editText3;

		this.button = button;

		this.mode = mode;

		this.activity = activity;

	}

	
    /**
     * Fits mode 1: the string argument fills tongGao, not an EditText.
     */
    public ButtonEnableWatcher(EditText editText1, String editText2,Button button, int mode, Activity activity) {

       this.editText1 = editText1;

       this.button = button;
       this.activity =activity;
      
       this.mode = mode;
       tongGao = editText2;

       
       }
    
   /**
    * Sets editText1 and the button, which is all mode 2 needs.
    */
   public ButtonEnableWatcher(EditText editText1, Button button, int mode, Activity activity) {

        this.editText1 = editText1; 
        this.button = button;
        this.activity =activity;
        this.mode = mode;

 }
 /**
  * Sets no button, so it fits only modes outside 0 to 3, which afterTextChanged ignores.
  */
 public ButtonEnableWatcher(EditText editText1, int mode, Activity activity) {

       this.editText1 = editText1; 
       this.activity =activity;
       this.mode = mode;

}
	/**
	 * Sets the two fields and the button that mode 3 reads.
	 */
	public ButtonEnableWatcher(EditText editText1, EditText editText2, int mode,Button button, Activity activity) {

		this.editText1 = editText1;

		this.editText2 = editText2;

		this.button = button;

		this.mode = mode;

		this.activity = activity;

	}
	
	

	public ButtonEnableWatcher(EditText editText1, TextView textView, int mode,Activity activity) {

		this.editText1 = editText1;
		this.activity = activity;
		this.mode = mode;

		this.textView = textView;

	}
	
public ButtonEnableWatcher(EditText editText1, TextView textView, ImageView imageView,int mode,Activity activity){
		
		this.editText1 = editText1;
		this.activity = activity;
		this.mode = mode;
	    this.imageView = imageView;
	    this.textView=textView;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// s is the text of whichever field this watcher was added to, so it is checked together
		// with the fields read directly.
		if (mode == 0) {
			String mobile = editText1.getText().toString();

			String userName = editText2.getText().toString().trim();

			String password = editText3.getText().toString().trim();

			// The first field needs at least 6 characters, counted without trimming. The other two
			// only need content left after trim.
			if (!TextUtils.isEmpty(s) && mobile.length() >= 6
					&& !TextUtils.isEmpty(userName)
					&& !TextUtils.isEmpty(password)
					&& !TextUtils.isEmpty(mobile)) {

				enableButton();
			} else {
				disableButton();
			}

		} else if (mode == 1) {

			String mobile = editText1.getText().toString();

			// If tongGao is null or empty, the button stays disabled whatever is typed.
			if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(mobile)
					&& !TextUtils.isEmpty(tongGao)) {

				enableButton();
			} else {
				disableButton();
			}

		} else if (mode == 2) {

			String mobile = editText1.getText().toString();

			if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(mobile)) {

				enableButton();
			} else {
				disableButton();
			}

		} else if (mode == 3) {

			String userName = editText1.getText().toString();
			String matchName = editText2.getText().toString();

			if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(userName)
					&& !TextUtils.isEmpty(matchName)) {

				enableButton();
			} else {
				disableButton();
			}

		}

	}

	/**
	 * Swaps the background drawable together with the enabled flag, so the button's look always
	 * matches its state.
	 */
	private void enableButton() {

		button.setBackgroundResource(R.drawable.user_verfication_btn_bg);


		button.setEnabled(true);

	}

	private void disableButton() {

		button.setBackgroundResource(R.drawable.user_reg_phone_btn_bg);

		button.setEnabled(false);

	}

}

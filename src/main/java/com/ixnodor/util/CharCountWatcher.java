/*
 * Shows how much of a 140-unit budget is left in an EditText. It writes the remainder into a
 * TextView on every change and turns it red once the text goes over the budget.
 */
package com.ixnodor.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class CharCountWatcher implements TextWatcher {
	
	private TextView textView;
	
	private EditText editText;
	
	private Activity activity;
	
	
	public CharCountWatcher(TextView textView,EditText editText,Activity activity){
		this.textView=textView;
		this.editText=editText;
		this.activity=activity;
	}

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Measures the whole field text with MiscUtils.getStringWidth, ignoring the change
		// arguments.
		int chars =  MiscUtils.getStringWidth(editText.getText().toString());   
		
		int total_chars = 140;
		
	    int count_chars = total_chars -chars;
	   // A zero-width field shows the fixed label "发送" instead of "140". A width of 150 shows
	   // "-10" in red.
	   if(count_chars==total_chars){
		   textView.setText("发送");
	   }else{
		   textView.setText(String.valueOf(count_chars));
	   }
	    
	    if (count_chars < 0){   
	    	textView.setTextColor(Color.RED);
	    } else if (count_chars >= 0 && count_chars <= total_chars){   
	    	// Reads the theme's actionMenuTextColor, falling back to 0x1AE if it is absent, and
	    	// recycles the TypedArray straight after the read.
	    	int[] attrs = {android.R.attr.actionMenuTextColor};TypedArray typedArray=activity.obtainStyledAttributes(attrs);int colorPrimaryText=typedArray.getColor(0, 0x1AE);typedArray.recycle();textView.setTextColor(colorPrimaryText); 
	    }
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}

/*
 * Shows a short toast, doing nothing when the context is null.
 */
package com.ixnodor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	
	public static void showToast(Context context,String message){
		if(context!=null) Toast.makeText(context, message,Toast.LENGTH_SHORT).show();
	}
	

}

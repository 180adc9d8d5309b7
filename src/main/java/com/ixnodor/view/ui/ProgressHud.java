/*
 * Centered loading dialog with an animated spinner and an optional message, built and shown in one
 * step by createProgressHud from the progress_hud layout and ProgressHUD style.
 */
package com.ixnodor.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnodor.R;

public class ProgressHud extends Dialog {
	public ProgressHud(Context context) {
		super(context);
	}

	public ProgressHud(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Started here because an AnimationDrawable runs only once its view is attached to a
		// window; this also runs when focus is lost.
		ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
		AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
		spinner.start();
	}

	public void setMessage(CharSequence message) {
		// A null or empty message leaves the current text and visibility unchanged.
		if (message != null && message.length() > 0) {
			findViewById(R.id.message).setVisibility(View.VISIBLE);
			TextView txt = (TextView) findViewById(R.id.message);
			txt.setText(message);
			txt.invalidate();
		}
	}

	public static ProgressHud createProgressHud(Context context, CharSequence message, 
			boolean indeterminate,boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressHud dialog = new ProgressHud(context, R.style.ProgressHUD);
		dialog.setTitle("");
		dialog.setContentView(R.layout.progress_hud);
		// Without a message the text view is GONE, so it takes no space.
		if (message == null || message.length() == 0) {
			dialog.findViewById(R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = (TextView) dialog.findViewById(R.id.message);
			txt.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// Gravity is set on the live attributes object; setAttributes below applies it together
		// with dimAmount 0.2, a light dimming.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		// Outside touches never cancel; when cancelable, the back key does and calls
		// cancelListener.
		dialog.setCanceledOnTouchOutside(false);
		// The dialog is returned already showing.
		dialog.show();
		return dialog;
	}
}

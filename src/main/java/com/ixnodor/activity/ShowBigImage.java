/*
 * Shows a full-screen zoomable image read from a file URI in the intent. When the URI is missing
 * or the file doesn't exist, it shows a drawable resource instead. onNewIntent reloads from the
 * new intent, and onDestroy recycles the decoded bitmap.
 */
package com.ixnodor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.gotye.api.FileUtil;
import com.ixnodor.R;
import com.ixnodor.view.photoview.PhotoView;

import java.io.File;

public class ShowBigImage extends Activity {
	private PhotoView photoView;
	private Bitmap bitmap;
	private int defaultImage = R.drawable.ic_launcher;

	@SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The whole screen is the zoomable image view.
		photoView = new PhotoView(this);
		setContentView(photoView);
		// The caller may pick the fallback with "default_image"; without it, the launcher icon is
		// used.
		defaultImage=getIntent().getIntExtra("default_image", R.drawable.ic_launcher);
		loadImage(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (null != intent) {
			loadImage(intent);
		}
	}

	private void loadImage(Intent intent) {
		Uri uri = intent.getParcelableExtra("uri");
		// With no "uri" extra, or a path with no file behind it, defaultImage is shown.
		if (uri == null || !new File(uri.getPath()).exists()) {
			photoView.setImageResource(defaultImage);
		} else {
			byte[] bytes = FileUtil.getBytes(uri.getPath());
			// decodeByteArray returns null for data it can't decode, and the view then keeps
			// whatever it showed before.
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if(bitmap!=null){
				photoView.setImageBitmap(bitmap);
			}
		}
		// The click listener is set again on every load, including loads from onNewIntent.
		photoView.setOnClickListener(new ImageClickListener(this));
	}

}

/*
 * Loads one picked image into a GPUImageView and lets the user apply and tune a filter. onCreate
 * sizes the view and launches the picker, onActivityResult loads the chosen image or closes the
 * screen, the chooser callback hands filters to switchFilter, and seek bar moves go through the
 * current FilterAdjuster before each re-render.
 */
package com.ixnodor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.hike.libary.screen.ScreenUtils;
import com.ixnodor.R;
import com.ixnodor.filter.sample.FilterChooser;
import com.ixnodor.filter.sample.FilterChooser.FilterAdjuster;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Opens an image picker at start and shows the chosen image in a square GPUImage view, with a
 * chosen filter tuned by the seek bar. onPictureSaved(Uri) below is the GPUImage callback.
 */
public class FilterGalleryActivity extends Activity implements OnClickListener,
		OnSeekBarChangeListener, GPUImage.OnPictureSavedListener {
	private static final int REQUEST_PICK_IMAGE = 1;
	
	/**
	 * Replaced together with filterAdjuster in switchFilter, so the adjuster always wraps the
	 * filter on screen.
	 */
	private GPUImageFilter filter;
	private FilterAdjuster filterAdjuster;
	GPUImageView gpuImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gallery);
		((SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(this);
		findViewById(R.id.button_choose_filter).setOnClickListener(this);
		findViewById(R.id.button_save).setOnClickListener(this);

		gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
		// Makes the view square with its side equal to the screen width, e.g. 1080 by 1080 px on a
		// 1080 px wide screen.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gpuImageView
				.getLayoutParams();
		layoutParams.width = layoutParams.height = ScreenUtils.getInstance()
				.getScreenWidth(FilterGalleryActivity.this);
		gpuImageView.setLayoutParams(layoutParams);

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The picker opens as soon as the screen is created.
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			if (resultCode == RESULT_OK) {
				loadImage(data.getData());
			} else {
				// Backing out of the picker closes this screen as well.
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_choose_filter:
			// The callback gets this activity so it can pass the chosen filter on.
			FilterChooser.show(FilterGalleryActivity.this,
					new FilterChosenCallback(FilterGalleryActivity.this));
			break;
		case R.id.button_save:
			saveImage();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPictureSaved(final Uri uri) {
		Toast.makeText(this, "Saved: " + uri.toString(), Toast.LENGTH_SHORT)
				.show();
	}

	private void saveImage() {
		String fileName = System.currentTimeMillis() + ".jpg";
	}

	
	void switchFilter(final GPUImageFilter filter) {
		// Replaces the filter when none is set yet or the new one is of another class; choosing
		// the same class again, or null once a filter exists, keeps the current filter and its
		// adjustment.
		if (this.filter == null
				|| (filter != null && !this.filter.getClass().equals(
						filter.getClass()))) {
			this.filter = filter;
			gpuImageView.setFilter(this.filter);

			filterAdjuster = new FilterAdjuster(this.filter);
		}
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress,
			final boolean fromUser) {
		// Before any filter is chosen there is no adjuster, but the view is still re-rendered.
		if (filterAdjuster != null) {
			filterAdjuster.adjust(progress);
		}
		gpuImageView.requestRender();
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}

	private void loadImage(Uri uri) {
		gpuImageView.setImage(uri);
	}
}

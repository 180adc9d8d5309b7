/*
 * An emoticon panel shown in place of the soft keyboard. The attrs constructor inflates a grid and
 * fills it through SmileyAdapter with bitmaps from the application's emotion map. attach must run
 * before show, because show hides the keyboard of the edit text that attach stores. attach also
 * installs a shared LayoutTransition on the root, so the panel slides on translationY whenever its
 * visibility changes. show sizes the panel to the keyboard height and keeps the keyboard hidden;
 * hide makes the panel GONE and returns the window to adjust-resize.
 */
package com.ixnodor.view.ui;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnodor.R;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.util.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class SmileyPicker extends LinearLayout {

	private int panelHeight;
	private Activity hostActivity;
	private LayoutInflater inflater;
	/**
	 * One transition is shared between the root view and the animators set in setupAnimations.
	 */
	private final LayoutTransition layoutTransition = new LayoutTransition();
	/**
	 * A snapshot of the map's keys taken when the adapter is built; grid positions index this
	 * list.
	 */
	List<String> smileyKeys;
	EditText inputEditText;

	public SmileyPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		
		// Inflated without a parent, so the grid receives default layout params from addView.
		GridView grid =
				(GridView) inflater.inflate(R.layout.writeweiboactivity_smileypicker, null);
		addView(grid);

		grid.setAdapter(new SmileyAdapter(context));
	}

	/**
	 * This constructor builds no grid, leaving the panel empty.
	 */
	public SmileyPicker(Context context) {
		super(context);
	}

	public void attach(Activity hostActivity, ViewGroup rootView, EditText inputEditText) {
		this.inputEditText = inputEditText;
		this.hostActivity = hostActivity;
		rootView.setLayoutTransition(layoutTransition);
		setupAnimations(layoutTransition);
	}

	public void show(Activity hostActivity, boolean animation) {
		if (animation) {
			// 200 ms for a slide, or 0 to make the change immediate.
			layoutTransition.setDuration(200);
		} else {
			layoutTransition.setDuration(0);
		}

		// The panel takes the place (and height) of the keyboard it hides.
		panelHeight = LayoutUtils.getKeyboardHeight(hostActivity);
		LayoutUtils.hideSoftInput(inputEditText);
		// Requires layout params to exist, so the picker must already be inside a parent when show
		// runs.
		getLayoutParams().height = panelHeight;
		setVisibility(VISIBLE);
		// Keeps the keyboard from reappearing over the panel until hide switches the window back
		// to resizing.
		hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void hide(Activity hostActivity) {
		setVisibility(GONE);
		hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void setupAnimations(LayoutTransition transition) {
		// Slide in when appearing
		ObjectAnimator pvhRotation = ObjectAnimator
				.ofFloat(null, "translationY",
						LayoutUtils.getScreenHeight(hostActivity),
						panelHeight).setDuration(transition.getDuration(LayoutTransition.APPEARING));
		transition.setAnimator(LayoutTransition.APPEARING, pvhRotation);

		// Slide out when disappearing
		ObjectAnimator pvhLeft = ObjectAnimator.ofFloat(null, "translationY",
				panelHeight,
				LayoutUtils.getScreenHeight(hostActivity))
				.setDuration(transition.getDuration(LayoutTransition.DISAPPEARING));
		transition.setAnimator(LayoutTransition.DISAPPEARING, pvhLeft);
	}

	/**
	 * Supplies the grid's cells. Each cell shows one emotion bitmap and carries a click listener
	 * with its position.
	 */
	final class SmileyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/** The picker this adapter fills (read by SmileyClickListener). */
		final SmileyPicker picker = SmileyPicker.this;

		public SmileyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// The adapter fills the outer picker's key list, which bindView then indexes by
			// position.
			smileyKeys = new ArrayList<>();
			smileyKeys.addAll(TplusApplication.getInstance().getEmotionBitmaps().keySet());
		}

		private void bindView(int position, View view) {
			ImageView imgView = (ImageView) view.findViewById(R.id.smiley_item);
			imgView.setImageBitmap(TplusApplication.getInstance().getEmotionBitmaps()
					.get(smileyKeys.get(position)));
			// A new listener is set on every bind, so a recycled cell never keeps a stale
			// position.
			view.setOnClickListener(new SmileyClickListener(this, position));
		}

		@Override
		public int getCount() {
			// The count is read from the map on each call, while the keys are fixed at
			// construction.
			return TplusApplication.getInstance().getEmotionBitmaps().size();
		}

		@Override
		public Object getItem(int position) {
			// Items are reached only by position through smileyKeys, so no item object or id is
			// provided.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled cells are fully rebound below: both the image and the listener are
				// replaced.
				convertView = inflater.inflate(R.layout.writeweiboactivity_smileypicker_item, null);
			}
			bindView(position,convertView);
			return convertView;
		}
	}
}

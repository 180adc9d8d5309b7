/*
 * A LinearLayout that finds a label and a seek bar among its children by id, caching each the
 * first time it is requested. setName fills the label with the localized string whose key is
 * "lsq_filter_set_" plus the given text. setProgress maps a 0..1 fraction onto the bar's 0..100
 * scale. The id setters only matter before the matching getter first runs.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnodor.R;

import org.lasque.tusdk.core.TuSdkContext;

public class SeekBarLinearLayout extends LinearLayout {
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
	private TextView textView;
	private SeekBar seekBar;
	private int textViewId = R.id.filter_name;
	private int seekBarId = R.id.lsq_seek_view;

	public SeekBarLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SeekBarLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public SeekBarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeekBarLinearLayout(Context context) {
		super(context);

	}

	public void setName(String text) {
		this.getTextView().setText(TuSdkContext.getString("lsq_filter_set_" + text));
	}

	public void setProgress(float process) {
		// The cast truncates, so 0.375 becomes 37.
		this.getSeekBar().setProgress((int)(process * 100));
	}

	public TextView getTextView() {
		// Once a view is cached, later id changes are ignored.
		if (this.textView == null) {
			this.textView = (TextView) this.findViewById(this.textViewId);
		}
		return this.textView;
	}

	public SeekBar getSeekBar() {
		if (this.seekBar == null) {
			this.seekBar = (SeekBar) this.findViewById(this.seekBarId);
		}
		return this.seekBar;
	}

	public void setTextViewId(int textViewId) {
		this.textViewId = textViewId;
	}

	public void setSeekBarId(int seekBarId) {
		this.seekBarId = seekBarId;
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener){
		this.seekBarChangeListener = listener;
		// The listener is stored and attached only when it is non-null and the bar is found.
		// Passing null leaves any listener already on the bar in place.
		if (null != this.seekBarChangeListener && this.getSeekBar() != null) {
			this.getSeekBar().setOnSeekBarChangeListener(this.seekBarChangeListener);
		}
	}
}

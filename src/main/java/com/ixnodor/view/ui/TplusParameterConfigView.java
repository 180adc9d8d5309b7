/*
 * Shows up to three named sliders and forwards their changes to a ParameterDelegate. initLayouts
 * builds three hidden SeekBarLinearLayout rows whose seek bars carry their row index as tag.
 * setData reveals one row per name and asks the delegate for each starting value, and
 * onProgressChanged turns integer progress into a fraction reported with the row index. Set the
 * delegate before setData, or rows keep their inflated progress.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ixnodor.R;

import java.util.ArrayList;
import java.util.List;

public class TplusParameterConfigView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
	
	private List<SeekBarLinearLayout> layouts;
	private ParameterDelegate delegate;
	

	/**
	 * The four-argument LinearLayout constructor exists only from API level 21.
	 */
	public TplusParameterConfigView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initLayouts();
	}

	public TplusParameterConfigView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initLayouts();
	}

	public TplusParameterConfigView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayouts();
	}

	public TplusParameterConfigView(Context context) {
		super(context);
		initLayouts();
	}
	
	private void initLayouts(){
		int paramNum = 3;
		layouts = new ArrayList<SeekBarLinearLayout>();
		SeekBarLinearLayout tmpLayout = null;
		// The tag i is how onProgressChanged later learns which row moved.
		for(int i = 0; i < paramNum; i++){
			tmpLayout = (SeekBarLinearLayout) View.inflate(getContext(), R.layout.seek_bar_layout, null);
			tmpLayout.setOnSeekBarChangeListener(this);
			tmpLayout.setVisibility(View.GONE);
			if(tmpLayout.getSeekBar() != null)
			tmpLayout.getSeekBar().setTag(i);
			addView(tmpLayout);
			layouts.add(tmpLayout);
		}
	}
	
	public interface ParameterDelegate {
		public void onProgressChanged2(TplusParameterConfigView seekBarLayout, int index, float progressFloat);
		public void onSeekStart(TplusParameterConfigView seekBarLayout, int i);
		public float getInitialProgress(TplusParameterConfigView seekBarLayout, int index);
	}
	
	/**
	 * Names past the third are ignored; an empty list hides every row.
	 */
	public void setData(List<String> names){
		for(int i = 0; i < layouts.size(); i++){
			SeekBarLinearLayout tmpLayout = layouts.get(i);
			if(i < names.size()){
				tmpLayout.setName(names.get(i));
				if(delegate != null){
					tmpLayout.setProgress(delegate.getInitialProgress(this, i));
				}
				if(tmpLayout.getVisibility() != View.VISIBLE){
					tmpLayout.setVisibility(View.VISIBLE);
				}
			}else{
				if( tmpLayout.getVisibility() != View.GONE){
					tmpLayout.setVisibility(View.GONE);
				}
			}
			
		}
	}
	
	/**
	 * index must be 0 to 2, or List.get throws IndexOutOfBoundsException.
	 */
	public void setProgress2(float progress, int index){
		if(layouts != null){
			layouts.get(index).setProgress(progress);
		}
	}
	
	public void setDelegate(ParameterDelegate delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// A bar progress of 45 is reported as 0.45; fromUser is ignored, so every callback
		// reaching this listener is forwarded.
		float progress2 = (float)progress / 100;
		if(delegate != null){
			delegate.onProgressChanged2(this, (Integer)seekBar.getTag(), progress2);
		}
		
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}


}

/*
 * A display-only tag label made of a dot icon and a single-line text box side by side. setTab
 * binds an ImageTag, choosing the icon from its type and the text's side from its toLeft flag,
 * then has the tag compute its pixel position from maxXY. A null tag or blank name hides the view,
 * and long presses can be routed through setKillLongClick.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnodor.R;
import com.ixnodor.model.ImageTag;

/**
 * 只用于显示的标签。
 * 
 */
public class TplusShowTabel extends LinearLayout{
	
	public final int iconOrdinary = R.drawable.tplus_labeicon_ordinary;
	public final int iconMood = R.drawable.tplus_labeicon_mood;
	public final int iconPeople = R.drawable.tplus_labelicon_people;
	public final int iconPlace = R.drawable.tplus_labelicon_place;
	
	public final int labelTextId = R.id.tplus_label_text;
	public final int labelBackground = R.drawable.tplus_label;

	private LabelDot dot;
	private TextView labelText;
	ImageTag tab;
	/**
	 * Reset to 0 in initViews, so the initial 10 never takes effect.
	 */
	int overlap = 10;
	/**
	 * Defaults to the screen width; setMaxXY must run before setTab, because setTab passes this
	 * value to computePixels.
	 */
	int maxXY;
	
	RelativeLayout.LayoutParams positionParams;
	LinearLayout.LayoutParams textParams;

	public TplusShowTabel(Context context) {
		super(context);
		initViews();
	}
	public TplusShowTabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	public TplusShowTabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		float scale =getResources().getDisplayMetrics().density;  
		int dotWidth = (int) (32*scale);

		textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams dotParams = new LayoutParams(dotWidth, dotWidth);
		dot = new LabelDot(getContext());
		addView(dot,dotParams);
		labelText = new TextView(getContext());
		int padding = (int) (3*scale);
		labelText.setPadding(padding, padding, padding, padding);
		labelText.setId(labelTextId);
		labelText.setMaxLines(1);
		labelText.setSingleLine();
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		labelText.setTextColor(Color.WHITE);
		labelText.setGravity(Gravity.CENTER);
		labelText.setBackgroundResource(labelBackground);

		maxXY = getResources().getDisplayMetrics().widthPixels;
		overlap = (int) (0f*scale);
		addView(labelText,textParams);
		
		ViewTreeObserver observer = getViewTreeObserver();
		
		observer.addOnGlobalLayoutListener(layoutListener);

	}
	/**
	 * A null tag is replaced with a fresh ImageTag, while a tag with a blank name is still kept
	 * and only the view becomes GONE; either way the layout, icon and pixel position are still
	 * computed.
	 */
	public void setTab(ImageTag data) {
		if (data == null || data.name == null || data.name.trim().length() <= 0) {
			this.setVisibility(View.GONE);
			tab = new ImageTag();
		}
		if (data != null) {
			tab = data;
		}
		
		relayoutLabel();
		updateDotImage();
		tab.computePixels(maxXY);
		labelText.setText(tab.name);
	}
	
	public void setMaxXY(int maxXY){
		this.maxXY = maxXY;
	}
	
	public void updateDotImage() {
		switch (tab.type) {
		case 1:
			dot.setDotImg(iconPlace);
			break;

		case 2:
			dot.setDotImg(iconPeople);
			break;

		case 3:
			dot.setDotImg(iconMood);
			break;

		default:
			dot.setDotImg(iconOrdinary);
			break;
		}
	}
	public ImageTag getTab(){
		return tab;
	}
	
	/**
	 * toLeft true appends the text after the dot with a -10 px left margin; otherwise the text is
	 * inserted first with a -10 px right margin, overlapping the dot either way.
	 */
	final void relayoutLabel() {
		
		removeView(labelText);

		LayoutParams textParams = (LayoutParams) labelText.getLayoutParams();
		if (tab.toLeft) {
			textParams.setMargins(-10, 0, 0, 0);
			addView(labelText);
		} else {
			textParams.setMargins(0, 0, -10, 0);
			addView(labelText, 0);
		}
		labelText.setLayoutParams(textParams);
	}
	
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ShowTabelLayoutListener(this);
	
	OnLongClickListener longClickListener;
	/**
	 * Keeps l in a package-visible field and installs a KillLongClickListener built with this view
	 * as the actual long-click listener.
	 */
	public void setKillLongClick(OnLongClickListener l) {
		longClickListener = l;
		setOnLongClickListener(new KillLongClickListener(this));
	}
	
	
}

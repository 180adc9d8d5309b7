/*
 * A transparent overlay where a touch places image tags. Touches move a 32 dp dot, kept as child
 * 0, after the finger, held inside a square of screen width, and the last touch point is stored.
 * On lift the dot is shown and the registered click listener is called. addTab makes each tag a
 * TplusAddTabel child, placed at the stored point or at given coordinates, with the shared
 * long-click listener and the current delete flag. tabCount counts them for hasRoom.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.hike.libary.util.DensityUtil;
import com.ixnodor.model.ImageTag;

import java.util.ArrayList;
import java.util.List;

public class TplusAddLabelView extends RelativeLayout {

	private int touchX;
	private int touchY;
	/**
	 * Display width in pixels, used as both the horizontal and vertical limit for the dot.
	 */
	private int screenWidth;
	private LabelDot labelDot;
	private View.OnClickListener clickListener;
	/**
	 * Copied into each tab when it is created; later changes do not reach existing tabs.
	 */
	private boolean isDelete = false;

	private OnLongClickListener longClickListener = new LabelLongClickListener(this);
	int tabCount;

	public TplusAddLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TplusAddLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TplusAddLabelView(Context context) {
		super(context);
		init();
	}

	public void setIsDelete(boolean isDelete){
		this.isDelete = isDelete;
	}
	
	private void init() {
		// Clearing first makes the dot child 0, which the tab methods rely on by starting at index
		// 1.
		removeAllViews();
		tabCount = 0;
		setBackgroundColor(Color.TRANSPARENT);
		labelDot = new LabelDot(getContext());
		labelDot.setVisibility(View.GONE);
		labelDot.setFocusable(false);
		this.addView(labelDot, new LayoutParams(DensityUtil.dip2px(getContext(), 32.0f),
				DensityUtil.dip2px(getContext(), 32.0f)));
		screenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	public boolean hasRoom(int totalCount,int size) {
		// Strict: with tabCount 8, size 2 and totalCount 10 the result is false.
		return tabCount+size < totalCount;
	}

	// Child 0 is the label dot; every later child is a tab.
	public void clearTabs() {
		// tabCount is reset along with the tabs.
		removeViews(1, getChildCount() - 1);
		tabCount = 0;
	}
	
	public void removeShowTabs(){
		// Views are collected first because removing while indexing would shift later children and
		// skip some; tabCount is not changed.
		List<View> views = new ArrayList<>();
		for (int i = 1; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof TplusShowTabel){
				views.add(getChildAt(i));
			}
		}
		for (View view:views){
			this.removeView(view);
		}
	}
	
	public ArrayList<ImageTag> getNewTabs(){
		// Only TplusAddTabel children, in the order added.
		ArrayList<ImageTag> tabs = new  ArrayList<ImageTag>();
		for (int i = 1; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof TplusAddTabel){
				tabs.add(((TplusAddTabel) getChildAt(i)).getTab());
			}
		}
		return tabs;
	}

	public void addTab(ImageTag model) {
		// A null model or empty name is ignored and not counted.
		if (model != null && !TextUtils.isEmpty(model.name)) {
			tabCount++;
			// The model itself is changed to hold the stored touch position.
			model.setPosition(touchX, touchY, screenWidth);
			TplusAddTabel labelView = new TplusAddTabel(getContext());
			labelView.setIsDelete(isDelete);
			labelView.setOnLongClickListener(longClickListener);
			labelView.setTab(model);
			this.addView(labelView);
		}
	}
	
	public void addTab(ImageTag model,int x,int y) {
		if (model != null && !TextUtils.isEmpty(model.name)) {
			tabCount++;
			model.setPosition(x, y, screenWidth);
			TplusAddTabel labelView = new TplusAddTabel(getContext());
			labelView.setIsDelete(isDelete);
			labelView.setOnLongClickListener(longClickListener);
			labelView.setTab(model);
			this.addView(labelView);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: screen 1080 px, dot 96 px, touch at x 1070 gives labelX 1022, clamped to 984.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			int labelX = touchX - labelDot.getWidth() / 2;
			int labelY = touchY - labelDot.getHeight() / 2;
			if (labelX > screenWidth - labelDot.getWidth()) {
				labelX = screenWidth - labelDot.getWidth();
			}
			if (labelX < 0) {
				labelX = 0;
			}
			// The vertical limit also uses the screen width, so the dot stays in a square area.
			if (labelY > screenWidth - labelDot.getHeight()) {
				labelY = screenWidth - labelDot.getHeight();
			}
			if (labelY < 0) {
				labelY = 0;
			}
			RelativeLayout.LayoutParams ll1 = (RelativeLayout.LayoutParams) labelDot.getLayoutParams();
			ll1.setMargins(labelX, labelY, 0, 0);
			labelDot.setLayoutParams(ll1);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			if (labelDot != null) {
				labelDot.setVisibility(View.VISIBLE);
			}
			if (clickListener != null) {
				// The listener is called with this layout on every lift, after the dot is shown.
				clickListener.onClick(TplusAddLabelView.this);
			}
		}
		// All touches are consumed, so views under this overlay get none.
		return true;
	}

	@Override
	public void setOnClickListener(View.OnClickListener mListener) {
		// Stored and called from onTouchEvent on lift, not through the normal View click handling.
		clickListener = mListener;
	}

	public void hideLabelDot() {
		labelDot.setVisibility(View.GONE);
	}

}

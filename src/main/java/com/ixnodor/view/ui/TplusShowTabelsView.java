/*
 * Holds a set of display-only labels in a RelativeLayout. showTabs adds one TplusShowTabel per
 * ImageTag, each sized against the given maxXY, and 250 ms later sends message 120 to handler.
 * clear removes the labels and makes the container invisible, and getTabs reads their tags back.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnodor.R;
import com.ixnodor.model.ImageTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示一组标签的容器。
 * 
 */
public class TplusShowTabelsView extends RelativeLayout{
	

	public TplusShowTabelsView(Context context) {
		super(context);
	}
	public TplusShowTabelsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TplusShowTabelsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	OnTabClickListener tabClickListener;
	/**
	 * Set this before showTabs, since a label's click listener is attached only when this is
	 * non-null at that moment.
	 */
	public void setTabOnClickLintenser(OnTabClickListener t){
		tabClickListener = t;

	}

	/**
	 * 清空所有标签
	 */
	public void clear(){
		if(hasTabs()){
			removeAllViews();
		}
		
		if(getVisibility() == View.VISIBLE)
		setVisibility(View.INVISIBLE);
	}

	/**
	 * 是否有标签
	 */
	public boolean hasTabs() {
		return getChildCount() > 0;
	}
	/**
	 * 显示tabs
	 */

	public void showTabs(List<ImageTag> tabs, int maxXY){
		// Labels are appended to any already present, so call clear first to replace them; every
		// label gets the same view id.
		if(tabs != null && tabs.size() > 0){
			for(ImageTag tab : tabs){
				TplusShowTabel showTabel = new TplusShowTabel(getContext());
				showTabel.setId(R.id.tplus_label_showlabel);
				if(tabClickListener != null){
					
					showTabel.setOnClickListener(new TabItemClickListener(this, tab));
				}
				showTabel.setMaxXY(maxXY);
				showTabel.setTab(tab);
				addView(showTabel);
			}
		}
		
		try {
			// The timer fires once on its own thread and then cancels itself; message 120 is sent
			// even when tabs was null or empty.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					handler.sendEmptyMessage(120);
					timer.cancel();
				}
			},250);
		} catch (Exception e) {
			handler.sendEmptyMessage(120);
		}
	}

	Handler handler = new TabsHandler(this);

	public List<ImageTag> getTabs() {
		
		List<ImageTag> tabs = new ArrayList<ImageTag>();
		// Walks every child and returns the tag of each label.
		for(int i = 0;i<getChildCount();i++){
			if(getChildAt(i) instanceof TplusShowTabel){
				tabs.add(((TplusShowTabel)getChildAt(i)).getTab());
			}
		}
		return tabs;
	}
	
	public interface OnTabClickListener{
		public void onTabClick(ImageTag tab);
	}
	
}

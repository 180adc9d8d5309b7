package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.hike.libary.util.DisplayUtil;
import com.ixnodor.R;

/**
 * Layout holding a header (R.id.header) and a pager (R.id.pager).
 * <p> this layout will handle the scrolling, following the scroll distance of the header.
 * 
 */
public class UserCenterMainLayoutNew extends LinearLayout implements FractionCallback {

	private Scroller scroller;
	/**
	 * Short duration, because this is called on every scroll event.
	 */
	private static final int scrollDuration = 100;
	private View header;
	private View pager;
	private int maxScroll;
	private int minScroll;
	private int lastScrollY ;
	private int scrollDelta;

	public UserCenterMainLayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new AnticipateOvershootInterpolator());
		scroller = new Scroller(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		header = findViewById(R.id.header);
		pager = findViewById(R.id.pager);
	}
	
	int[] locationHead = new int[2];
	int defaultHeadY = 0; 
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// found header give final measure and width ,can use them to
		// calculate that the pager's height
		ViewGroup.LayoutParams lp = pager.getLayoutParams();
		// Adds the header height so the pager still fills the layout after the header scrolls
		// away.
		lp.height = getHeight()+header.getHeight();
		pager.setLayoutParams(lp);
		// diff ,we assume that need diff 6pix and ensure that header not visible
		final int diff = DisplayUtil.dpToPx(getContext(), 6f);
		maxScroll = header.getHeight() - diff;
		minScroll = 0;
		header.getLocationOnScreen(locationHead);
		// Records the header's first nonzero screen Y. While it reads 0, it is captured again on
		// each measure.
		if (defaultHeadY==0) {
			defaultHeadY = locationHead[1];
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * @param distance distance of scrolling
	 */
	public void handleScroll(MotionEvent event, float distance) {
		scrollDelta = (int) distance;
		header.getLocationOnScreen(locationHead);
		if (distance < 0) {
			// 向上滑动
			Log.i("onScroll2", "向上滑动" + " getStartY(): distance:  "+distance+"  mMaxScrollY:"+maxScroll+(scroller.getStartY()) + "    getCurrY(): " + scroller.getCurrY() + "    getFinalY():" + scroller.getFinalY()+"    location[1]Y: "+locationHead[1]+"   defaultHeadY:"+defaultHeadY);
			// Two smoothScrollTo calls can run for one event. The second finds the scroller
			// already heading to the same target and does not restart it.
			if (locationHead[1]==defaultHeadY) {
				smoothScrollTo(event,scrollDelta, scrollDuration);
			}else if (locationHead[1] < defaultHeadY) {
				smoothScrollTo(event,scrollDelta, scrollDuration);
			}
			
			if (Math.abs(this.locationHead[1]) < maxScroll-defaultHeadY) {
				smoothScrollTo(event,scrollDelta, scrollDuration);
			}
			
		} else {
			// 向下滑动
			Log.i("onScroll2", "向下滑动" + " getStartY(): distance:  "+distance+"  mMaxScrollY:"+maxScroll+(scroller.getStartY()) + "    getCurrY(): " + scroller.getCurrY() + "    getFinalY():" + scroller.getFinalY()+"    location[1]Y: "+locationHead[1]+"   defaultHeadY:"+defaultHeadY);
			
			if (locationHead[1] < defaultHeadY) {
				smoothScrollTo(event,scrollDelta, scrollDuration);
			}
		}
	}

	@Override
	public void onProgress(float progress) {
	}


	/**
	 * 
	 * @return the header return the current scrollY position is max the hide header position
	 */
	public boolean isHeaderHidden() {
		return getScrollY() >= maxScroll;
	}


	/**
	 * 
	 * @return the header return the current scrollY position is max the visible header position
	 */
	public boolean isHeaderVisible() {
		return getScrollY() <= minScroll;
	}
	
	
	/**
	 * The target is -(lastScrollY + delta), clamped between minScroll and maxScroll. With lastScrollY 0 and delta
	 * -40, the target is 40.
	 */
	public void smoothScrollTo(MotionEvent event,int scrollY, int duration) { 
        int dy = scroller.getFinalY();  
        scrollY = -(lastScrollY + scrollY);
        Log.i("smoothScrollTo", "Start scrollY:"+scrollY+"   finalY:"+dy+"   mLastScrollY:"+lastScrollY);
        if (scrollY > maxScroll) {
			scrollY = maxScroll;
		} else if (scrollY < minScroll) {
			scrollY = minScroll;
		}
        if(scrollY != dy){
	        scroller.forceFinished(true);  
	        scroller.startScroll(0, dy, 0, scrollY - dy, duration);  
	        invalidate();  
        }
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// On ACTION_UP, lastScrollY takes the scroller's final Y as read before any restart in
			// this call.
			lastScrollY = dy;
			break;
		default:
			break;
		}
    }

	
}

package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.hike.libary.util.DisplayUtil;
import com.ixnodor.R;

/**
 * Layout holding a header (R.id.header) and a pager (R.id.pager).
 * <p> this layout will handle the scrolling, snapping the header fully visible or fully hidden.
 * 
 */
public class UserCenterMainLayout extends LinearLayout implements FractionCallback {

	private Scroller scroller;
	private static final int scrollDuration = 1000;
	private int touchSlop;
	private View header;
	private View pager;
	private int maxScroll;
	private int minScroll;

	public UserCenterMainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new AnticipateOvershootInterpolator());
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		header = findViewById(R.id.header);
		pager = findViewById(R.id.pager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getHeight() is from the last layout, so it is 0 on the first pass. setLayoutParams asks
		// for another layout, which corrects it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// found header give final measure and width ,can use them to
		// calculate that the pager's height
		ViewGroup.LayoutParams lp = pager.getLayoutParams();
		lp.height = getHeight();
		pager.setLayoutParams(lp);
		// diff ,we assume that need diff 6pix and ensure that header not visible
		final int diff = DisplayUtil.dpToPx(getContext(), 6f);
		// Stops 6 dp short of the full header. For example, a 300 px header at density 3 gives 300
		// - 18 = 282.
		maxScroll = header.getHeight() - diff;
		minScroll = 0;

	}

	@Override
	public void computeScroll() {
		// Advances the running scroll once per frame until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onProgress(float progress) {
	}

	/**
	 * snap to top or bottom based on the scroll direction
	 * 
	 * @param distance distance of scrolling
	 */
	public void snapScroll(MotionEvent event, float distance) {
		// Moves within the touch slop are ignored. Negative distance snaps to 0, which shows the
		// header; positive distance snaps to maxScroll, which hides it.
		if (Math.abs(distance) > touchSlop) {
			// down or up
			if (distance < 0) {
				// now on screen ,so snap down ,view will show
				smoothScrollTo(minScroll, scrollDuration);
			} else if (distance > 0) {
				// indicator on screen ,empty view,so snap up ,indicator hide
				smoothScrollTo(maxScroll, scrollDuration);
			}
		}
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
	 * The scroll starts from the scroller's final Y, not getScrollY(), so a new snap continues
	 * from where the last one was heading. It returns early if that is already the target.
	 */
	public void smoothScrollTo(int scrollY, int duration) {  
        int dx = scrollY;  
        int dy = scroller.getFinalY();  
        if(scrollY == dy){  
            return;  
        }  
        scroller.forceFinished(true);  
        scroller.startScroll(0, dy, 0, dx - dy, duration);  
        invalidate();  
    }

	
}

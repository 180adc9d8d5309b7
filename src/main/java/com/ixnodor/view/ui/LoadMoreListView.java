/*
 * A load-more list that supplies its own footer layout and tracks vertical finger drags, reporting
 * a per-move offset to an optional ScrollListener. The down position is recorded in
 * dispatchTouchEvent, and moves are measured in onTouchEvent against that start or against the
 * previous move. Movement within the system touch slop is not reported.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.hike.libary.ui.AbsLoadMoreListView;
import com.ixnodor.R;

public class LoadMoreListView extends AbsLoadMoreListView {
	private ScrollListener scrollListener;
	/**
	 * The platform's minimum distance a finger must travel before the motion counts as a drag.
	 */
	private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	private int downY;
	private int lastY;
	public LoadMoreListView(Context context) {
		super(context);
	}
	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected View getFootView() {
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		View footView = inflater.inflate(R.layout.load_more_footer, this, false);
		return footView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recordDownPosition(event);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				onTouchMove(event);
				break;

			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	public void setScroolListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	private void recordDownPosition(MotionEvent event) {
		downY = (int) event.getRawY();
		// MIN_VALUE marks that no move has been reported since the finger went down.
		lastY = Integer.MIN_VALUE;
	}

	private void onTouchMove(MotionEvent event) {
		float curY = event.getRawY();
		float moveLen = curY - downY;

		if (Math.abs(moveLen) > touchSlop) {
			// Offsets are the previous Y minus the current Y, positive when the finger moves up;
			// for example, with a slop of 8 and a down at 500, a move to 520 gives 8 - 20 = -12,
			// and a later move to 530 gives 520 - 530 = -10.
			float offsetY = moveLen > 0 ? touchSlop : -touchSlop;
			if (lastY != Integer.MIN_VALUE) {
				offsetY = lastY - curY;
			} else {
				offsetY -= moveLen;
			}
			if (scrollListener != null) {
				scrollListener.onScroll(offsetY);
				// Downward drags, which give negative offsets, are forwarded as scroll events only
				// while the first item is visible, while upward drags are always forwarded.
				if(offsetY < 0) {
					if(getFirstVisiblePosition() == 0) {
						scrollListener.onScrollEvent(event, offsetY);
					}
				} else {
					scrollListener.onScrollEvent(event, offsetY);
				}
			}

			// The report baseline updates only after the slop is passed, so small moves do not
			// change it.
			lastY = (int) curY;
		}

	}

	public static interface ScrollListener {

		void onScroll(float offsetY);

		void onScrollEvent(MotionEvent event, float move);

	}
}

package com.ixnodor.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.ixnodor.R;
import com.ixnodor.adapter.SectionedBaseAdapter;

/**
 * Draws the current section's header over the top of the list and lets the next header push it up
 * as it scrolls in. The adapter given to setAdapter must implement PinnedHeaderAdapter, or be an
 * AlphaInAnimationAdapter whose getDecoratedBaseAdapter() does.
 */
public class PinnedHeaderListView extends LoadMoreListView implements
		OnScrollListener {
	
	private int widthMode;
	private int heightMode;
	private View headerView;
	private float pinnedOffset;
	private int pinnedSectionId = 0;
	private boolean pinHeaders = true;
	private int pinnedPosition = 0;
	private PinnedHeaderAdapter adapter;
	private OnInternalScrollListener internalScrollListener;
	

	public PinnedHeaderListView(Context context) {
		super(context);
	}
	
	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	public void setPinHeaders(boolean pinHeaders) {
		this.pinHeaders = pinHeaders;
	}

	/**
	 * Sets the adapter that provides the data and the views to represent the
	 * data in this widget.
	 *
	 * @param adapter
	 *            The adapter to use to create this view's content.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		headerView = null;
		// Any other adapter that does not implement PinnedHeaderAdapter makes the cast throw
		// ClassCastException. Dropping the old header view makes the next scroll fetch one from
		// the new adapter.
		if(adapter instanceof AlphaInAnimationAdapter) {
			this.adapter = (PinnedHeaderAdapter) ((AlphaInAnimationAdapter) adapter).getDecoratedBaseAdapter();
		}
		else
			this.adapter = (PinnedHeaderAdapter) adapter;
		super.setAdapter(adapter);
	}

	/**
	 * Adapter that supplies the section headers pinned by this list.
	 */
	public static interface PinnedHeaderAdapter {

		/**
		 * Should return whether the item at the specified position is a
		 * section header.
		 *
		 * @param position
		 *            the position of the item to be processed
		 * @return true if the item is a section header.
		 */
		public boolean isSectionHeader(int position);

		/**
		 * Should return the section ID the specified position belongs to.
		 *
		 * @param position
		 *            the position whose section ID is to be returned
		 * @return the section ID
		 */
		public int getSectionForPosition(int position);

		/**
		 * @param section
		 * @return Should return the {@link View} to be used for the specified
		 *         section's header.
		 */
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent);

		/**
		 * @return Should return the number of sections in this adapter.
		 */
		public int getSectionCount();
		
		public int getPositionForSection(int section);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// ACTION_DOWN inside the pinned header returns true without reaching the list, so rows
		// underneath never see it. Every other event goes to super.
		boolean handled = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (headerView != null) {
				Rect r = new Rect();
				headerView.getLocalVisibleRect(r);
				r.offset(0, (int) pinnedOffset);
				if(r.contains((int)ev.getX(), (int)ev.getY())) {
					
					// A hit on this view clicks it and skips the two checks below.
					View userNameView = headerView.findViewById(R.id.home_item_userico);
					if(userNameView != null) {
						Rect r2 = new Rect();
						userNameView.getGlobalVisibleRect(r2);
						if(isPointInView(ev.getX(), ev.getY(), userNameView) ) {
							userNameView.performClick();
							break;
						}
					}
					
					
					// delete_img and follower_img are tested independently, so one tap can click
					// both when both are visible. Each view's tag is replaced by this list just
					// before its click.
					View followDeleteImg = headerView.findViewById(R.id.delete_img);
					
						if(followDeleteImg != null && followDeleteImg.getVisibility() == View.VISIBLE)
						{
							if(isPointInView(ev.getX(), ev.getY(), followDeleteImg)) {
								followDeleteImg.setTag(this);
								followDeleteImg.performClick();
								invalidate();
							} 
						}
					
					View followImg = headerView.findViewById(R.id.follower_img);
					
						if(followImg != null && followImg.getVisibility() == View.VISIBLE)
						{
							if(isPointInView(ev.getX(), ev.getY(), followImg)) {
								followImg.setTag(this);
								followImg.performClick();
								invalidate();
							} 
						}
					
					// touches inside the pinned header are consumed here
					break;
				}
			}
			// falls through when the touch is outside the pinned header
		default:
			handled = super.dispatchTouchEvent(ev);
			break;
		}
		return handled;
	}
	
	 /**
	  * x is tested against the view's left and right in parent coordinates, but y against a fixed
	  * range from 5 to the parent's height. The view's own top and bottom play no part. The view
	  * must have a parent; null throws IllegalArgumentException.
	  */
	 public static boolean isPointInView( float x, float y, View view )
	    {
	        if ( view == null )
	        {
	            throw new IllegalArgumentException( "view is null!" );
	        }

	        int left = view.getLeft( );
	        int right = view.getRight( );
	        int top = 5;
	        int bottom = ((View)view.getParent( )).getHeight();
	        int width = view.getWidth();
	        int height = view.getHeight();
	        boolean isPointInView = (x >= left && x <= right) && (y >= top && y <= bottom);
	        Log.i("View" , ", x: " + x + ", left: " + left + ", right: " + right +
	        		", y: " + y + ", top: " + top + ", bottom: " + bottom +
	        		", width: " + width + ", height: " + height +
	        		", result: " + isPointInView);

	        return isPointInView;
	    }

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The internal listener hears every scroll, before the early return below.
		if(internalScrollListener != null) {
			internalScrollListener.onScroll3(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		// No header is pinned while list header views are in sight, with no sections, or with
		// pinning off. Rows hidden earlier as covered headers are shown again.
		if (adapter == null||adapter.getSectionCount() == 0 || !pinHeaders ||firstVisibleItem < getHeaderViewsCount()) {
			headerView = null;
			pinnedOffset = 0f;
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				View item = getChildAt(i - firstVisibleItem);
				if(item != null) {
					item.setVisibility(View.VISIBLE);
				}
			}
			return;

		}

		// The parent's onScroll runs only when a header is pinned; the early return above skips
		// it.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

		// Converts a list position to an adapter position: with 2 header views, list position 5 is
		// adapter position 3.
		firstVisibleItem -= getHeaderViewsCount();

		// compute the section our first visible item belongs to
		int section = adapter.getSectionForPosition(firstVisibleItem);

		int sectionPosition = adapter.getPositionForSection(section);

		// The previous header view is offered for reuse only while the first item stays in the
		// same section. pinnedSectionId holds that section's header position.
		headerView = obtainHeaderView(section,pinnedSectionId == sectionPosition ? headerView :null);

		// This call does nothing unless the view has requested layout.
		layoutHeaderView(headerView);

		pinnedSectionId = sectionPosition;

		// compute the pinnedHeaderOffset
		pinnedOffset = 0f;
		
		// Each visible section header is shown again unless its top has reached 0, where it is
		// hidden under the pinned copy. A header whose top lies within the pinned height pushes
		// the pinned header up. For example, pinned height 60, row height 60 and row top 40 give
		// an offset of -20. The last such header wins.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			if (adapter.isSectionHeader(i)) {
				// compute the top of the potentially pushing header
				View child = getChildAt(i - firstVisibleItem);
				float headerTop = child.getTop();
				
				float pinnedTop = headerView.getMeasuredHeight();
				
				child.setVisibility(View.VISIBLE);
				
				if(pinnedTop>=headerTop&&headerTop>0) {
					pinnedOffset = headerTop - child.getHeight();
				} else if(headerTop <= 0) {
					child.setVisibility(View.INVISIBLE);
				}
			}
		}

		// Redraws so dispatchDraw uses the new header and offset.
		invalidate();
	}

	/**
	 * clean forces a layout and records the section whenever the section changes or nothing is
	 * reused. pinnedPosition holds a section index, unlike pinnedSectionId.
	 */
	private View obtainHeaderView(int section, View convertView) {
		// get a header view, try to reuse previous header when possible
		boolean clean = section != pinnedPosition || convertView == null;

		View headerView = adapter.getSectionHeaderView(section, convertView,
				this);

		if (clean) {
			layoutHeaderView(headerView);
			pinnedPosition = section;
		}

		return headerView;
	}

	private void layoutHeaderView(View view) {
		// Measures against the list's own width and the width mode saved by onMeasure. Before the
		// first onMeasure that mode is 0, which is UNSPECIFIED.
		if (view.isLayoutRequested()) {
			// Re-measure and layout the header view
			int ws = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
			
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

			int hs;
			// A positive fixed height is used exactly. MATCH_PARENT and WRAP_CONTENT are negative
			// constants, so they fall to UNSPECIFIED and the header takes its natural height.
			if (layoutParams != null && layoutParams.height > 0) {
				hs = MeasureSpec.makeMeasureSpec(layoutParams.height,
						MeasureSpec.EXACTLY);
			} else {
				hs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}

			view.measure(ws, hs);

			// The header is laid out at the origin; its position on screen comes only from the
			// canvas translation in dispatchDraw.
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			// A new PinnedHeaderClickListener replaces the old one on every re-layout.
			view.setOnClickListener(new PinnedHeaderClickListener(this));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the pinned header paints over them.
		super.dispatchDraw(canvas);
		if(internalScrollListener!=null) {
			// This is reported on every draw, not only when visibility changes; the second
			// argument is always 1.
			internalScrollListener.onPinnedHeaderVisibilityChanged(headerView!=null,1);
		}
		if (adapter != null && pinHeaders) {
			
			

			if (headerView != null) {

				// save and restoreToCount keep the translation and clip from leaking into later
				// drawing.
				final int saveCount = canvas.save();
				canvas.translate(0, pinnedOffset);
				canvas.clipRect(0, 0, getWidth(), headerView.getMeasuredHeight());
				headerView.draw(canvas);
				canvas.restoreToCount(saveCount);
				
			}

		}
	}

	public static abstract class OnSectionItemClickListener implements
			AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			int realPosition = position;

			SectionedBaseAdapter adapter = null;

			// Only an exact HeaderViewListAdapter is unwrapped; its subclasses fall to the direct
			// cast below.
			if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
				HeaderViewListAdapter hAdapter = (HeaderViewListAdapter) parent.getAdapter();
				realPosition = position - hAdapter.getHeadersCount();
				ListAdapter wrapper = hAdapter.getWrappedAdapter();
				if(wrapper instanceof AlphaInAnimationAdapter) {
					adapter = (SectionedBaseAdapter) ((AlphaInAnimationAdapter)wrapper)
							.getDecoratedBaseAdapter();
				} else
					adapter = (SectionedBaseAdapter) wrapper;
			}
			else
				adapter = (SectionedBaseAdapter) parent.getAdapter();
			
			

			int sec = adapter.getSectionForPosition(realPosition);
			int item = adapter.getPositionInSection(realPosition);

			// A position in section of -1 is handled as a click on the header row of section sec.
			if (item == -1) {
				onSectionClick(parent, view, sec, id);
			} else {
				onSubItemClick(parent, view, sec, item, id);
			}
		}

		public abstract void onSectionClick(AdapterView<?> adapter, View view,
				int sec, long id);

		public abstract void onSubItemClick(AdapterView<?> adapter, View v,
				int sec, int pos, long id);
	}

	public static interface OnInternalScrollListener {

		void onScrollStateChanged(AbsListView view, int scrollState);

		void onScroll3(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);

		void onPinnedHeaderVisibilityChanged(boolean isVisible,int visibility);

	}

	
	public void setOnInternalScrollListener(OnInternalScrollListener listener) {
		internalScrollListener = listener;
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Saved for layoutHeaderView, which measures the pinned header with the same width mode.
		widthMode = MeasureSpec.getMode(widthMeasureSpec);
		heightMode = MeasureSpec.getMode(heightMeasureSpec);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	
	/**
	 * This is an overload; the inherited setOnItemClickListener still accepts any listener.
	 */
	public void setOnItemClickListener(OnSectionItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}

}

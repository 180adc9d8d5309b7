/*
 * Draws the header of the section at the top of the list pinned over the rows, using a
 * SectionAdapter for section data. Each scroll works out the top section, gets and lays out its
 * header view, and sets headerOffset when the next section's header row comes near the top. It
 * also hides header rows that have scrolled past the top. dispatchDraw then paints the pinned view
 * over the children, shifted by that offset. The view registers itself as its own scroll listener
 * and passes events on to an external and an internal listener, while presses inside the pinned
 * header go to specific child views.
 */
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.ixnodor.R;
import com.ixnodor.adapter.SectionedBaseAdapter;

public class TPinnedHeaderListView extends ScroolListView implements AbsListView.OnScrollListener {

	private SectionAdapter adapter;
	private View headerView;
	/**
	 * Section number of the header last laid out in getSectionHeader.
	 */
	private int headerPosition = 0;
	private boolean pinHeaders = true;
	/**
	 * Vertical shift applied when the pinned header is drawn; 0 unless the next section header is
	 * pushing it up.
	 */
	private float headerOffset;
	/**
	 * Holds the adapter position of the pinned section's header row, not the section number held
	 * by headerPosition.
	 */
	private int currentSection = 0;
	private OnScrollListener externalScrollListener;
	private InternalScrollListener internalScrollListener;
	/**
	 * Measure mode from the last onMeasure, reused to build the width spec for the pinned header.
	 */
	private int widthMode;
	private int heightMode;

	public TPinnedHeaderListView(Context context) {
		super(context);
		init();
	}

	public TPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Goes to super because setOnScrollListener is overridden to store the external listener;
		// this keeps the pinning logic in onScroll receiving events.
		super.setOnScrollListener(this);
	}

	public void setPinHeaders(boolean pinHeaders) {
		this.pinHeaders = pinHeaders;
	}

	/**
	 * Does not replace this view's own scroll listener; the given listener is called from onScroll
	 * and onScrollStateChanged.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.externalScrollListener = listener;
	}


	@Override
	public void setAdapter(ListAdapter adapter) {
		// Drops the previous adapter's header so it is not drawn before the next scroll rebuilds
		// it.
		headerView = null;
		// The sections come from the adapter inside the animation wrapper, or from the adapter itself, and
		// must implement SectionAdapter or the cast throws. The list still receives the adapter
		// exactly as passed.
		if(adapter instanceof com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter){
			this.adapter = (SectionAdapter) ((com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter)adapter).getDecoratedBaseAdapter();
		}else{
			this.adapter = (SectionAdapter) adapter;
		}
	
		super.setAdapter(adapter);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is inspected, compared unmasked; every other action goes straight to
		// the list.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (headerView != null) {
				Rect bounds = new Rect();
				headerView.getLocalVisibleRect(bounds);
				// A press inside the pinned header is handled here and not passed on to the list.
				if (bounds.contains((int) event.getX(), (int) event.getY())) {

					// A press on this view clicks it and consumes the event.
					View view = headerView.findViewById(R.id.home_item_userico);
					if (view != null) {
						Rect userView = new Rect();
						view.getGlobalVisibleRect(userView);
						if (isPointInView(event.getX(), event.getY(), view)) {
							view.performClick();
							return true;
						}
					}

					// This view gets the list as its tag before the click; a hit here does not
					// return at once but goes on to the follower check and then to the return
					// below.
					view = headerView.findViewById(R.id.delete_img);
					if (view != null && view.getVisibility() == View.VISIBLE) {
						if (isPointInView(event.getX(), event.getY(), view)) {
							view.setTag(this);
							view.performClick();
							invalidate();

						}
					}

					view = headerView.findViewById(R.id.follower_img);
					if (view != null && view.getVisibility() == View.VISIBLE) {
						if (isPointInView(event.getX(), event.getY(), view)) {
							view.setTag(this);
							view.performClick();
							invalidate();
							return true;
						}
					}
					// Any other press inside the header is consumed without a click.
					return true;
				}
			}
			break;
		}

		return super.dispatchTouchEvent(event);
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Both listeners get the raw firstVisibleItem, which still counts list header views.
		if (internalScrollListener != null) {
			internalScrollListener.onInternalScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// No pinning while list header views are at the top, with no data, or with pinning off.
		// Rows hidden earlier are shown again.
		if (adapter == null || adapter.getCount() == 0 || !pinHeaders || firstVisibleItem < getHeaderViewsCount()) {
			headerView = null;
			headerOffset = 0.0f;

			// Pinning may have set header rows INVISIBLE, so every visible child is made visible
			// again.
			int recyclerValue = firstVisibleItem;
			for (int i = recyclerValue; i < recyclerValue + visibleItemCount; i++) {
				View itemView = getChildAt(i - recyclerValue);
				if (itemView != null) {
					itemView.setVisibility(View.VISIBLE);
				}

			}
			return;
		}

		// Turns the list position into an adapter position.
		firstVisibleItem -= getHeaderViewsCount();
		// sectionNumber is the section index; section is the adapter position of that section's
		// header row.
		int sectionNumber = adapter.getSectionForPosition(firstVisibleItem);
		int section = adapter.getPositionForSection(sectionNumber);

		// The current header view is reused only while the same section stays on top; null forces
		// a fresh view.
		View sectionView = getSectionHeader(sectionNumber, section == currentSection ? headerView : null);
		// layoutHeaderView returns at once when no layout is requested, so this second call after
		// getSectionHeader is cheap.
		layoutHeaderView(sectionView);
		currentSection = section;
		headerView = sectionView;
		headerOffset = 0f;

		// Push the pinned header up while the next section header scrolls into its place.
		int recyclerValue = firstVisibleItem;
		// i is an adapter position; since the list header views are off screen here, child index i
		// - firstVisibleItem is that row.
		for (int i = recyclerValue; i < recyclerValue + visibleItemCount; i++) {
			if (adapter.isSectionHeaderPosition(i)) {
				View itemView = getChildAt(i - firstVisibleItem);
				float itemViewTop = (float) itemView.getTop();
				float headerViewHeight = headerView.getMeasuredHeight();
				// Made visible first so that a row which has come back down below the top
				// reappears.
				itemView.setVisibility(View.VISIBLE);

				// Example: header height 40, next header row top 30, row height 40 gives offset
				// -10, so the pinned header is drawn 10 px higher.
				if (headerViewHeight >= itemViewTop && itemViewTop > 0f) {

					headerOffset = itemViewTop - itemView.getHeight();

				} else if (itemViewTop <= 0f) {
					// A header row at or above the top is hidden, since the pinned copy stands in
					// for it.
					itemView.setVisibility(View.INVISIBLE);
				}
			}
		}

		invalidate();
	}

	/**
	 * Gets the header view for the section number from the adapter, which may recycle convertView,
	 * and lays it out and records headerPosition only when the section changed or nothing was
	 * reused.
	 */
	private View getSectionHeader(int section, View convertView) {

		boolean changed = (section != headerPosition) || (convertView == null);

		View view = adapter.getSectionView(section, convertView, this);

		if (changed) {
			layoutHeaderView(view);
			headerPosition = section;
		}

		return view;
	}

	/**
	 * Measures the header at the list's width and lays it out at 0,0, since it is drawn by
	 * dispatchDraw and not added as a child.
	 */
	private void layoutHeaderView(View view) {
		if (!view.isLayoutRequested()) {
			return;
		}

		int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int heightSpec;

		// A positive height in the layout params is used exactly; otherwise the view picks its own
		// height.
		if (params != null && params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		view.measure(widthSpec, heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// A new click listener is attached on every layout pass.
		view.setOnClickListener(new TPinnedHeaderClickListener(this));

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the pinned header paints on top of them.
		super.dispatchDraw(canvas);
		if (internalScrollListener != null) {
			// Called every frame with whether a header is pinned and a fixed offset of 1.
			internalScrollListener.onHeaderVisibilityChanged(headerView != null, 1);
		}
		if (adapter == null || !pinHeaders || headerView == null) {
			return;
		}
		int saveCount = canvas.save();
		canvas.translate(0, headerOffset);
		// The clip is in translated coordinates, so exactly the header's height is drawn starting
		// at headerOffset.
		canvas.clipRect(0, 0, getWidth(), headerView.getMeasuredHeight());
		headerView.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	public void setOnInternalScrollListener(InternalScrollListener listener) {
		this.internalScrollListener = listener;
	}

	public interface InternalScrollListener {
		void onInternalScrollStateChanged(AbsListView view, int scrollstate);

		void onInternalScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void onHeaderVisibilityChanged(boolean visible, int offset);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the modes are kept; the header's size comes from getMeasuredWidth and its own
		// params.
		widthMode = MeasureSpec.getMode(widthMeasureSpec);
		heightMode = MeasureSpec.getMode(heightMeasureSpec);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setOnItemClickListener(PinnedHeaderListView.OnSectionItemClickListener pastFavoriteClickListener2) {
		super.setOnItemClickListener(pastFavoriteClickListener2);
		
	}

	// The vertical range runs from a fixed top of 5 to the parent's height.
	public static boolean isPointInView(float x, float y, View view) {
		if (view == null) {
			throw new IllegalArgumentException("view is null!");
		} else {
			int left = view.getLeft();
			int right = view.getRight();
			int top = 5, bottom = ((View) view.getParent()).getHeight();
			int width = view.getWidth();
			int height = view.getHeight();
			// Both ranges are inclusive; x is compared with the view's left and right within its
			// parent.
			boolean result = (x >= left) && (x <= right) && (y >= top) && (y <= bottom) ? true : false;

			Log.i("View", ", x: " + x + ", left: " + left + ", right: " + right + ", y: " + y + ", top: " + top
					+ ", bottom: " + bottom + ", width: " + width + ", height: " + height + ", result: " + result);
			return result;
		}
	}

	/**
	 * Contract for the list: positions are adapter positions, getPositionForSection gives a
	 * section's header row and getSectionView builds the pinned view.
	 */
	public interface SectionAdapter {

		int getCount();

		boolean isSectionHeaderPosition(int position);

		int getSectionForPosition(int position);

		int getPositionForSection(int section);

		View getSectionView(int position, View convertView, ViewGroup parent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state changes go only to the external listener.
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Turns a flat item click into a header or item callback with section-relative indices.
	 */
	public static abstract class SectionClickListener implements OnItemClickListener {

		public abstract void onSectionItemClick(AdapterView<?> adapterView, View view, int section, int position,
				long id);

		public abstract void onSectionHeaderClick(AdapterView<?> adapterView, View view, int section, long id);

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			SectionedBaseAdapter adapter;
			// Exact class match on HeaderViewListAdapter, which wraps the adapter when list header
			// or footer views exist; the result must be a SectionedBaseAdapter or the cast throws.
			if (adapterView.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
				ListAdapter wrappedAdapter = ((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter();
				if (wrappedAdapter instanceof com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter) {
					adapter = (SectionedBaseAdapter) ((com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter) wrappedAdapter).getDecoratedBaseAdapter();
				} else {
					adapter = (SectionedBaseAdapter) wrappedAdapter;
				}

			} else {
				adapter = (SectionedBaseAdapter) adapterView.getAdapter();
			}
			int section = adapter.getSectionForPosition(position);
			int item = adapter.getPositionInSection(position);

			// -1 marks a section header row.
			if (item == -1) {
				onSectionHeaderClick(adapterView, view, section, id);
			} else {
				onSectionItemClick(adapterView, view, section, item, id);
			}

		}

	}

}

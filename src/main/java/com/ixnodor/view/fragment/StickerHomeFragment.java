/*
 * Sticker library panel: a title bar with a back button over tabs bound to a ViewPager of sticker
 * categories. The category list starts with two fixed entries, "推荐" at position 0 and "我的" at
 * position 1, followed by categories parsed from JSON. initData calls loadStickerTypes, which
 * builds tabs from the cached JSON at once and then always requests the list from the server;
 * StickerTypeHttpHandler rebuilds the list and the adapter when the response differs from the
 * cache. A sticker picked on any page reaches selectListener through one of the forwarder classes,
 * which also hide the panel.
 */
package com.ixnodor.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.model.Sticker;
import com.ixnodor.model.StickerType;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.ui.PagerSlidingTab;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollHost;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollListener;

import java.util.ArrayList;
import java.util.List;

public class StickerHomeFragment extends BaseFragment2 implements HeaderScrollHost {

	/**
	 * A new instance is created whenever the category list is rebuilt, here and in
	 * StickerTypeHttpHandler, instead of notifying an existing one.
	 */
	public class StickerTypePagerAdapter extends FragmentStatePagerAdapter {

		// Enclosing fragment, used by the selection forwarders
		final StickerHomeFragment outer = StickerHomeFragment.this;

		public StickerTypePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public CharSequence getPageTitle(int position) {
			return stickerTypes.get(position).name;
		}

		@Override
		public int getCount() {
			return stickerTypes.size();
		}

		/**
		 * POSITION_NONE makes the ViewPager treat every page as removed on a data change, so pages
		 * are recreated rather than reused at stale positions.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Only position decides the page type. Example: cached categories [A, B] become [推荐, 我的,
		 * A, B]; position 0 is the grid, 1 the liked-sticker page, and position 2 a picker whose
		 * "id" argument is A.id.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0) {
				StickerGridFragment gridFragment = new StickerGridFragment();
				fragment = gridFragment;
				// Each page type gets its own forwarder because the three pages declare different
				// listener interfaces.
				gridFragment.setStickerSelectedListener(new StickerTypeOneForwarder(this));
			} else if (position == 1) {
				StickerPageFragment pageFg = new StickerPageFragment();
				pageFg.setOnStickerSelectListener(new StickerTypeTwoForwarder(this));
				fragment = pageFg;
			} else {
				StickerPickerFragment stickerPicker = new StickerPickerFragment();
				stickerPicker.setListener(new StickerTypeThreeForwarder(this));
				Bundle args = new Bundle();
				args.putString("id", stickerTypes.get(position).id);
				stickerPicker.setArguments(args);
				fragment = stickerPicker;
			}
			return fragment;
		}
	}

	public interface StickerSelectListener {
		void onStickerSelected(Sticker sticker);
	}

	private TextView titleText;
	private ImageButton backButton;

	/**
	 * Shared with StickerTypeHttpHandler, which clears and refills it; the two synthetic entries
	 * at the front carry only a name, which is why getItem reads an id only from position 2 on.
	 */
	List<StickerType> stickerTypes = new ArrayList<StickerType>();

	PagerSlidingTab tabs;
	ViewPager pager;
	StickerTypePagerAdapter pagerAdapter;

	/**
	 * May be null; every forwarder checks it before calling and hides the panel either way.
	 */
	StickerSelectListener selectListener;

	@Override
	public AbstractFragmentActivity getAbstractActivity() {
		return getHostActivity();
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	public void setOnStickerSelectListener(StickerSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	// The grid page (a BaseFragment) reports itself to its parent; this panel has no header to
	// scroll with it.
	@Override
	public void onFragmentAttached(HeaderScrollListener fragment, int index) {
	}

	@Override
	public void onFragmentDetached(HeaderScrollListener fragment, int index) {
	}

	@Override
	public void onScrollStateChanged2(int scrollState) {

	}

	@Override
	public void onUserLeave() {

	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getHostActivity().getHttpClient();
	}

	public AbstractActivity getHostActivity() {
		return (AbstractActivity) getActivity();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_sticker_home, container, false);
	}

	@Override
	public void initData() {
		// A value of 0 dip converts to 0 px, so pages sit with no gap.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
				getResources().getDisplayMetrics());
		pager.setPageMargin(margin);
		loadStickerTypes();
	}

	/**
	 * The cache lets tabs appear before the network answers; with an empty cache no adapter is set
	 * until StickerTypeHttpHandler receives a non-empty list.
	 */
	private void loadStickerTypes() {
		try {
			SharedPreferences prefs = getHostActivity().getSharedPreferences("stickersCache",
					Context.MODE_PRIVATE);
			String stickersJson = prefs.getString("stickerTypeList", "");
			if (!TextUtils.isEmpty(stickersJson)) {
				// If parsing throws, the catch below runs before anything is added, so the list
				// stays empty.
				ArrayList<StickerType> cachedData = StickerType.parseResponse(stickersJson);
				stickerTypes.addAll(cachedData);
				StickerType stickerTypeMine = new StickerType();
				stickerTypeMine.name = "我的";
				// Inserting "我的" at 0 and then "推荐" at 0 leaves "推荐" first and "我的" second,
				// matching the page types chosen in getItem.
				stickerTypes.add(0, stickerTypeMine);
				StickerType praiseStickerType = new StickerType();
				praiseStickerType.name = "推荐";
				stickerTypes.add(0, praiseStickerType);
				pagerAdapter = new StickerTypePagerAdapter(getChildFragmentManager());
				pager.setAdapter(pagerAdapter);
				tabs.setViewPager(pager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String stickersUrl = ApiUrls.stickerTypeListUrl();
		// The request is sent even when the cache filled the tabs; the handler compares the raw
		// response with the cached string to decide whether to rebuild.
		getHttpClient().get(context, stickersUrl, new StickerTypeHttpHandler(this));
	}

	@Override
	protected void onViewInflated(View parent) {
	}

	@Override
	public void bindClickListeners() {
		backButton.setOnClickListener(new StickerHomeClickListener(this));
	}

	@Override
	public void initViews(View parent) {
		backButton = (ImageButton) parent.findViewById(R.id.title_left);
		backButton.setImageResource(R.drawable.title_back_step);

		titleText = (TextView) parent.findViewById(R.id.title_txt);
		titleText.setText("贴纸库");

		tabs = (PagerSlidingTab) parent.findViewById(R.id.home_tabs);
		tabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.x_textsize));
		pager = (ViewPager) parent.findViewById(R.id.home_pager);
		// Keeps one page on each side of the current one alive.
		pager.setOffscreenPageLimit(1);
	}

}

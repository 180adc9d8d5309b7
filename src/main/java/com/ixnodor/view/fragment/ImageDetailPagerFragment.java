package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Atlas;

import java.util.ArrayList;
import java.util.List;

/**
 * Image detail over a list: one ImageDetailFragment page per atlas, opened at the tapped item, so
 * the user can swipe to the neighbours of the list it was opened from.
 */
public class ImageDetailPagerFragment extends BaseFragment2 {

	static final String LIST_KEY = "atlas_list";
	static final String POSITION_KEY = "position";

	/**
	 * Adds the pager into `main_root` like ImageDetailFragment.show, with the same animations. The
	 * list is copied, so later changes to the caller's list don't reach the open pager.
	 */
	public static void show(MainActivity activity, List<Atlas> atlases, int position) {
		if (activity == null || atlases == null || atlases.isEmpty()) {
			return;
		}
		ImageDetailPagerFragment fragment = new ImageDetailPagerFragment();
		Bundle args = new Bundle();
		args.putSerializable(LIST_KEY, new ArrayList<Atlas>(atlases));
		args.putInt(POSITION_KEY, position);
		fragment.setArguments(args);
		activity.addFragment(
				fragment,
				R.id.main_root,
				R.anim.push_left_in,
				R.anim.push_left_out,
				R.anim.in_righttoleft,
				R.anim.out_lefttoright);
	}

	ArrayList<Atlas> atlases = new ArrayList<Atlas>();
	int startPosition;
	ViewPager viewPager;
	/**
	 * The page shown now; key events and back go to it.
	 */
	ImageDetailFragment currentPage;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			ArrayList<Atlas> list = (ArrayList<Atlas>) args.getSerializable(LIST_KEY);
			if (list != null) {
				atlases = list;
			}
			startPosition = args.getInt(POSITION_KEY);
		}
		// A position outside the list opens the nearest end.
		startPosition = Math.max(0, Math.min(startPosition, atlases.size() - 1));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewPager = new ViewPager(inflater.getContext());
		// FragmentStatePagerAdapter needs the pager to have an id.
		viewPager.setId(View.generateViewId());
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		viewPager.setBackgroundColor(0xffffffff);
		viewPager.setAdapter(new DetailPagerAdapter(getChildFragmentManager()));
		viewPager.setCurrentItem(startPosition, false);
		return viewPager;
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public AbstractFragmentActivity getFragmentActivity() {
		return getMainActivity();
	}

	/**
	 * Back closes the current page's popup or input bar first, as on a single detail page.
	 */
	@Override
	public boolean isCacheEnabled() {
		if (currentPage != null) {
			return currentPage.isCacheEnabled();
		}
		return super.isCacheEnabled();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		if (currentPage != null) {
			return currentPage.onKeyEvent(keyCode, event);
		}
		return true;
	}

	/**
	 * One ImageDetailFragment per atlas, given the atlas under "key2" as ImageDetailFragment.show
	 * does. Pages off screen are destroyed and rebuilt from the list.
	 */
	final class DetailPagerAdapter extends FragmentStatePagerAdapter {

		DetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ImageDetailFragment page = new ImageDetailFragment();
			Bundle args = new Bundle();
			args.putSerializable("key2", atlases.get(position));
			page.setArguments(args);
			return page;
		}

		@Override
		public int getCount() {
			return atlases.size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			currentPage = (ImageDetailFragment) object;
		}
	}
}

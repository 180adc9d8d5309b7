/*
 * Pager adapter with a single page: a grid of every emoticon whose bitmap the application holds.
 * instantiateItem copies the keys of the application's emotion bitmap map into a new list, hands
 * it with the page position and selection listener to an EmoticonAdapter, and adds the page view
 * to the ViewPager; destroyItem removes it. The page view is its own key, compared by identity in
 * isViewFromObject.
 */
package com.ixnodor.view.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.ixnodor.R;
import com.ixnodor.activity.TplusApplication;

import java.util.ArrayList;
import java.util.Set;

/**
 * 表情ViewPager适配器
 */
public class EmoticonPagerAdapter extends PagerAdapter {

	private static final int PAGE_SIZE = 20;
	ArrayList<String> emoticonNames;
	FragmentActivity activity;
	EmoticonAdapter.OnEmoticonSelectedListener listener;
	public EmoticonPagerAdapter(FragmentActivity activity, ArrayList<String> names, EmoticonAdapter.OnEmoticonSelectedListener listener) {
		emoticonNames = names;
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		// With one page, instantiateItem is only asked for position 0.
		return 1;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.emoticons_grid, null);
		Set<String> keys = TplusApplication.getInstance().getEmotionBitmaps().keySet();
		ArrayList<String> nameList = new ArrayList<String>();
		nameList.addAll(keys);
		
		GridView gridView = (GridView) view.findViewById(R.id.emoticons_grid);
		gridView.setAdapter(new EmoticonAdapter(activity.getApplicationContext(),
				nameList,position, listener));
		((ViewPager) collection).addView(view);

		return view;	
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}

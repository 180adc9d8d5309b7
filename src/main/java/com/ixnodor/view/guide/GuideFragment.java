package com.ixnodor.view.guide;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.config.PrefsHelper;
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.StartActivity;
import com.ixnodor.util.VersionUtil;
import com.ixnodor.view.fragment.BaseFragment2;
import com.ixnodor.view.fragment.StartSplashFragment;

/**
 * First-run guide, added over the splash by StartSplashFragment.navigate when the version code
 * differs from the one stored under "guidefirst". A few pages, one dot per page; the start button
 * on the last page records the version and goes on like the splash does: to login without a
 * token, else to the main screen.
 */
public class GuideFragment extends BaseFragment2 {

	/**
	 * Title and description of each page, in order.
	 */
	static final String[][] PAGES = {
			{ "记录生活", "用图片和标签记下每一天" },
			{ "发现美好", "浏览大家分享的图集，关注你喜欢的人" },
			{ "分享快乐", "一键分享给朋友，一起聊聊" },
	};

	ViewPager pager;
	LinearLayout dotLayout;
	ImageView[] dots;

	@Override
	public AbstractFragmentActivity getAbstractActivity() {
		return getStartActivity();
	}

	public StartActivity getStartActivity() {
		return (StartActivity) getActivity();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_guide, container, false);
	}

	@Override
	public void initViews(View parent) {
		pager = (ViewPager) parent.findViewById(R.id.guide_pager);
		dotLayout = (LinearLayout) parent.findViewById(R.id.guide_dots);
	}

	@Override
	public void initData() {
		// Raw pixel sizes and margins, as the photo browser's dots.
		dots = new ImageView[PAGES.length];
		dotLayout.removeAllViews();
		for (int i = 0; i < PAGES.length; i++) {
			ImageView dot = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			params.setMargins(8, 0, 8, 0);
			dot.setLayoutParams(params);
			dot.setBackgroundResource(i == 0 ? R.drawable.dot_focused : R.drawable.dot_normal);
			dots[i] = dot;
			dotLayout.addView(dot);
		}
		pager.setAdapter(new GuidePagerAdapter());
		pager.setCurrentItem(0);
	}

	@Override
	public void bindClickListeners() {
		pager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	/**
	 * Leaves the guide. The version is stored under "guidefirst" (as the splash does) so the guide
	 * shows again only after an update; then, as StartSplashFragment.navigate: no token opens
	 * login, a token opens the main screen, and the start activity finishes.
	 */
	void finishGuide() {
		StartActivity activity = getStartActivity();
		if (activity == null) {
			return;
		}
		PrefsHelper.getInstance().putInt(activity, StartSplashFragment.GUIDE_FIRST_KEY,
				VersionUtil.getVersionCode(activity));
		String token = PrefsHelper.getInstance().getString(activity, "token", "");
		Intent intent = new Intent();
		if (TextUtils.isEmpty(token)) {
			intent.setClass(activity, LoginActivity.class);
		} else {
			intent.setClass(activity, MainActivity.class);
		}
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * One guide_page per entry of PAGES; only the last page shows the start button.
	 */
	final class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(container.getContext()).inflate(R.layout.guide_page,
					container, false);
			((TextView) page.findViewById(R.id.guide_title)).setText(PAGES[position][0]);
			((TextView) page.findViewById(R.id.guide_desc)).setText(PAGES[position][1]);
			View startButton = page.findViewById(R.id.guide_start);
			if (position == PAGES.length - 1) {
				startButton.setVisibility(View.VISIBLE);
				startButton.setOnClickListener(new StartClickListener());
			} else {
				startButton.setVisibility(View.GONE);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Moves the focused dot with the page.
	 */
	final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < dots.length; i++) {
				dots[i].setBackgroundResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	final class StartClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finishGuide();
		}
	}
}

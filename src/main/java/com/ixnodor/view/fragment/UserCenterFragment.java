/*
 * Shows another user's profile. A header with avatar, counts, sex, signature and a follow control
 * sits above a two-page pager that holds a grid page and a list page of that user's content. The
 * User comes from the argument bundle, and loadUserInfo fetches fresh counts, which
 * UserInfoCallback writes into the header views. As a HeaderScrollHost, the fragment gets scroll
 * events from the child pages, turns the current page's position into a pixel offset and moves the
 * header up by that offset. The same offset is handed to the other page when the mode switches.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.util.DensityUtil;
import com.nineoldandroids.view.ViewHelper;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.User;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.NotSlideViewPager;
import com.ixnodor.view.ui.ScrollCallback;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollHost;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollListener;

import java.io.File;

public class UserCenterFragment extends BaseFragment implements
                                                     HeaderScrollHost {

	/**
	 * Last offset that onScroll2 computed for the page on screen; it is reused to line up the
	 * other page when the mode switches.
	 */
	private int scrollOffset;
	private ImageButton backButton;
	private NotSlideViewPager viewPager;
	private View headerView,lineView;
	private TextView titleText, followLabel, loveLabel;
	TextView privateLetterButton;
	TextView attentionNum, followNum, praiseNum, atlasNum, followerText,
			sexText, signatureText;
	private ImageView listButton, gridButton;
	private UserCenterPagerAdapter pagerAdapter;
	private ListFragment listFragment;
	private GridFragment gridFragment;
	CircularImageView userIcon;
	User user;

	/**
	 * Calls pauseLoading and flushCache on the activity's image loader, then adds the fragment in
	 * main_root with slide animations.
	 */
	public static void show(AbstractFragmentActivity activity, Bundle bundle) {
		activity.getImageLoader().pauseLoading();
		activity.getImageLoader().flushCache();
		UserCenterFragment fragment = new UserCenterFragment();
		fragment.setArguments(bundle);
		activity.addFragment(fragment, R.id.main_root,R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
	}
	
	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View inflateView(LayoutInflater inflater, ViewGroup container) {
		// The bundle must carry a User under bundle_key; bindViews and initData dereference it
		// without a null check.
		user = (User) getArguments().getSerializable("bundle_key");
		return layoutInflater.inflate(R.layout.fg_other_center_pager, container, false);
	}

	@Override
	public void bindViews(View v) {
		listButton = (ImageView) v.findViewById(R.id.click_list);//列表
		gridButton = (ImageView) v.findViewById(R.id.click_grid);//网格
		followLabel = (TextView) v.findViewById(R.id.user_center_item_label); //她的标签
		loveLabel = (TextView) v.findViewById(R.id.user_center_item_love);//喜欢的图集
		lineView = v.findViewById(R.id.line_view);
		headerView = v.findViewById(R.id.header);
		backButton = (ImageButton) v.findViewById(R.id.title_left);
		backButton.setImageResource(R.drawable.top_back_iv);
		titleText = (TextView) v.findViewById(R.id.title_txt); //标题
		attentionNum = (TextView) v.findViewById(R.id.attention_num); //关注
		followNum = (TextView) v.findViewById(R.id.follow_num); //粉丝
		praiseNum = (TextView) v.findViewById(R.id.praise_num); //被赞
		atlasNum = (TextView) v.findViewById(R.id.atlas_num); //图集
		followerText = (TextView) v.findViewById(R.id.follower); //关注
		userIcon = (CircularImageView) v.findViewById(R.id.center_userico); //头像
		sexText = (TextView) v.findViewById(R.id.sex_iv); //性别
		signatureText = (TextView) v.findViewById(R.id.signature_txt);//文字简介
		privateLetterButton = (TextView) v.findViewById(R.id.private_letter_btn);//私信按钮
		viewPager = (NotSlideViewPager) v.findViewById(R.id.pager);
		// With only two pages, a limit of one keeps both pages alive.
		viewPager.setOffscreenPageLimit(1);
		
		// The follow text starts from the cached user's attention flag; UserInfoCallback sets it
		// again after the server replies.
		if (user.attention) {
			updateFollowButton(followerText,true);
		}else{
			updateFollowButton(followerText,false);
		}
	}

	@Override
	protected void onViewReady(View v) {
	}

	@Override
	public void initData() {
		titleText.setText(user.nickname + "");

		//设置用户头像
		int size = DensityUtil.dip2px(context, 50.0F);
		ImageRequest request = new ImageRequest(new File(StoragePaths
				.getDataDir(), user.cacheKey));
		request.setSize(size, size);
		request.setCompressFormat(Bitmap.CompressFormat.JPEG);
		request.setUrl(user.headUrl);
		request.setDefaultImage(R.drawable.default_user_icon);
		getMainActivity().getImageLoader().displayImage(request, userIcon);

		// Sets a 4dp gap between pager pages, converted to pixels for this display.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		pagerAdapter = new UserCenterPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// getItem passes this callback to each page it builds, so a page built before this call
		// would get none.
		pagerAdapter.setCallback(this);

		setCurrentColor(currentColor);
		loadUserInfo();

		// When active is false, the header and pager go back to the translations that
		// releaseResources saved.
		if (!active) {
			headerView.setTranslationY(headerTranslationY);
			viewPager.setTranslationY(pagerTranslationY);
		}
	}

	@Override
	public void bindListeners() {
		viewPager.setOnPageChangeListener(new ProfilePageChangeListener(this));//条目变化监听事件
		followLabel.setOnClickListener(new ProfileTagClickListener(this));//他的标签
		loveLabel.setOnClickListener(new ProfileLikeClickListener(this));
		listButton.setOnClickListener(new ProfileBigImageClickListener(this));//大图显示效果
		gridButton.setOnClickListener(new ProfileSmallImageClickListener(this));//小图显示效果
		backButton.setOnClickListener(new ProfileBackClickListener(this));//返回
		// The attention count opens FollowHelper, the follower count opens FavUserFragment, and
		// the private-letter button starts a chat.
		attentionNum.setOnClickListener(new FollowClickListener2(this));
		followNum.setOnClickListener(new PrivateLetterClickListener(this));
		privateLetterButton.setOnClickListener(new ChatClickListener(this));
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public void onScrollStateChanged2(int scrollState) {

	}

	/**
	 * Moves to page 0, which getItem fills with a GridFragment, swaps the two toggle icons, and
	 * scrolls that page to the offset last taken from the page on screen.
	 */
	final void showListMode() {
		lineView.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(0);
		listButton.setImageResource(R.drawable.but_list_full);
		gridButton.setImageResource(R.drawable.but_list_tile_click);

		gridFragment.scrollToPosition(scrollOffset);
	}

	/**
	 * Moves to page 1, the ListFragment, and scrolls it to the same offset. If the list has no
	 * items, its onUserLeave is called.
	 */
	final void showGridMode() {
		lineView.setVisibility(View.GONE);
		viewPager.setCurrentItem(1);
		listButton.setImageResource(R.drawable.but_list_full_click);
		gridButton.setImageResource(R.drawable.but_list_tile);

		listFragment.scrollToOffset(scrollOffset);
		if (!listFragment.hasItems()) {
			listFragment.onUserLeave();
		}
	}

	/**
	 * Resets both child pages, then runs initData again, which builds a new adapter and requests
	 * the user info again. Nothing happens while viewPager has not been bound.
	 */
	@Override
	public void onUserLeave() {
		if (viewPager != null) {
			if (gridFragment != null)
				gridFragment.onUserLeave();
			if (listFragment != null)
				listFragment.onUserLeave();
			initData();
		}
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * The two titles are empty; only the array's length matters, because it sets the page count to
	 * two.
	 */
	private static final String[] titles = new String[] { "", "" };

	public class UserCenterPagerAdapter extends FragmentStatePagerAdapter {

		private ScrollCallback callback;

		public UserCenterPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		public void setCallback(ScrollCallback callback) {
			this.callback = callback;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild its pages on each notifyDataSetChanged instead
			// of keeping the old ones.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int i) {
			// Each build also replaces the gridFragment or listFragment field, so those fields
			// point at the pages built most recently.
			Fragment baseFragment = null;
			switch (i) {
			case 0:
				gridFragment = GridFragment.newInstance(user.itemId, "other", i);
				gridFragment.setScrollListener(callback);
				baseFragment = gridFragment;
				break;
			case 1:
				listFragment = (ListFragment) ListFragment.newInstance(i,
						user.itemId, false);
				listFragment.setScrollListener(callback);
				baseFragment = listFragment;
				break;
			}
			return baseFragment;
		}
	}

	/**
	 * Child pages are stored by index through onFragmentAttached and removed through
	 * onFragmentDetached.
	 */
	private SparseArrayCompat<HeaderScrollListener> scrollListeners = new SparseArrayCompat<HeaderScrollListener>();

	/**
	 * Estimates the pixels scrolled from the first visible row's index and top, and assumes all
	 * rows share that row's height. Once position 1 or later is first, 237 + 43 = 280 is added.
	 * Example: position 2, row height 100 and top -30 give 280 + 200 + 30 = 510. A list with no
	 * children returns 0.
	 */
	public int computeScrollOffset(AbsListView view) {
		View child = view.getChildAt(0);
		if (child != null) {
			int totalTop = 0;
			int firstVisiblePosition = view.getFirstVisiblePosition();
			int top = child.getTop();
			if (firstVisiblePosition >= 1)
				totalTop += 237 + 43;
			totalTop += firstVisiblePosition * child.getHeight() + -top;
			return totalTop;
		} else {
			return 0;
		}
	}

	@Override
	public void onScroll2(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int index) {
		// Only the page on screen moves the header; scroll events from the other page are ignored.
		if (viewPager.getCurrentItem() != index) {
			return;
		}
		scrollOffset = computeScrollOffset(view);

		// The header moves up by the whole offset; the translation is applied through the
		// NineOldAndroids ViewHelper.
		int translationY = -scrollOffset;
		ViewHelper.setTranslationY(headerView, translationY);
	}

	float pagerTranslationY, headerTranslationY;

	@Override
	public void releaseResources() {
		// Saved so that initData can put the header and pager back where they were.
		headerTranslationY = headerView.getTranslationY();
		pagerTranslationY = viewPager.getTranslationY();
		super.releaseResources();
	}

	/**
	 * 获取用户信息与统计数据
	 */
	protected void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("id", user.itemId);
		getMainActivity().getHttpClient().request(getMainActivity(),
				ApiUrls.infoUrl(), params,
				new UserInfoCallback(this));
	}

	/**
	 * Does nothing once detached. Otherwise it sets the label and installs the click handler for
	 * the followed or not-followed state, passing it the same text view so the handler can update
	 * it.
	 */
	void updateFollowButton(final TextView followerText, boolean follow) {
		if (getMainActivity() == null) {
			return;
		}
		followerText.setEnabled(true);
		if (follow) {
			followerText.setText("已关注");
			followerText.setOnClickListener(new FollowClickListener3(this,followerText));
		} else {
			followerText.setText("关注");
			followerText.setOnClickListener(new FollowTextClickListener(this,followerText));
		}
	}

	private int currentColor = R.color.home_title_selected;

	private void setCurrentColor(int color) {
		if (Build.VERSION.SDK_INT >= 11) {
			
		}
		// Only the field changes here; onSaveInstanceState writes it to the state bundle.
		currentColor = color;
	}

	public void onColorTagClick(View tag) {
		// The view's tag must be a color string that Color.parseColor accepts; a bad string throws
		// IllegalArgumentException, and a null tag fails on toString.
		setCurrentColor(Color.parseColor(tag.getTag().toString()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("currentColor", currentColor);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onFragmentAttached(HeaderScrollListener listener, int index) {
		// A second listener with the same index replaces the first.
		scrollListeners.put(index, listener);
	}

	@Override
	public void onFragmentDetached(HeaderScrollListener listener, int index) {
		scrollListeners.remove(index);
	}

	@Override
	public String getPageName() {
		return null;
	}

}

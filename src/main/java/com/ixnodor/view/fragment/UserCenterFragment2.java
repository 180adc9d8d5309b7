/*
 * Profile screen for the signed-in user. A header with avatar, nickname, sex, signature and four
 * counts sits above a two-page pager of the user's uploads: a small-image grid at 0 and a
 * large-image list at 1. populateViews first fills the counts from the "userCenter"
 * SharedPreferences, then fetchUserInfo asks the server; UserInfoResponseHandler writes the fresh
 * values back to those preferences before calling applyUserInfo. Both pages report list scrolls
 * here, and the header slides up by the current page's offset. Listeners in this package read
 * package-private fields directly.
 */
package com.ixnodor.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.util.DensityUtil;
import com.nineoldandroids.view.ViewHelper;
import com.ixnodor.R;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.NotSlideViewPager;
import com.ixnodor.view.ui.ScrollCallback;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollHost;
import com.ixnodor.view.ui.viewpagerheaderscroll.HeaderScrollListener;

import java.io.File;

public class UserCenterFragment2 extends MainActivityFragment implements
		HeaderScrollHost {
	private TextView nicknameText;
	private TextView sexText;
	private TextView signatureText;
	private CircularImageView avatarView;
	private TextView editButton;
	private TextView followText;
	private TextView attentionText;
	private TextView atlasText;
	private TextView praiseText;

	private TextView labelTabText;
	private TextView loveTabText;
	/**
	 * Package-private so the list and grid listeners can swap these icons to mark the active page.
	 */
	ImageView listModeButton;
	ImageView gridModeButton;

	/**
	 * Registered in findViews and unregistered in onDestroyView; the two calls must stay paired
	 * for each view lifecycle.
	 */
	private ImageDeleteReceiver imageDeleteReceiver;

	NotSlideViewPager pager;
	/**
	 * Reassigned each time the adapter builds page 0 or 1, so they point to the latest page
	 * instances. Both are null until the pager first builds them.
	 */
	MUserUploadSmallFragment smallImageFragment;
	ListFragment largeImageFragment;

	private ImageView settingsButton;
	private View headerView;
	/**
	 * Package-private and shared with the click listeners and with UserInfoResponseHandler, which
	 * writes province, city and area into it.
	 */
	User userBean;
	private int titleColor = R.color.home_title_selected;

	// 保存关注、粉丝、图集、被赞等个人信息
	SharedPreferences prefs;
	private TabPagerAdapter pagerAdapter;
	/**
	 * Two empty titles. The array's length fixes the pager at two pages, indexed 0 and 1 in
	 * getItem.
	 */
	private static final String[] TAB_TITLES = new String[] { "", "", };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Prefers the app's current user. If there is none, falls back to the User saved by
		// onSaveInstanceState under BUNDLE_KEY.
		userBean = getMainActivity().getApp().getCurrentUser();
		if (userBean == null) {
			userBean = (User) savedInstanceState.getSerializable(BUNDLE_KEY);
		}
		View v = super.onCreateView(layoutInflater, container,
				savedInstanceState);
		return v;
	}

	@Override
	public View inflateView(LayoutInflater inflater,
			ViewGroup viewGroup) {
		return layoutInflater.inflate(R.layout.fg_center_pager,
				viewGroup, false);
	}

	/**
	 * The divider line, shown only while the grid page is active; the mode listeners toggle it.
	 */
	View lineView;
	
	@Override
	public void findViews(View v) {
		// 监听用户删除了图片
		registerImageReceiver();

		lineView = v.findViewById(R.id.line_view);
		headerView = v.findViewById(R.id.header);
		
		nicknameText = (TextView) v.findViewById(R.id.nickname_txt);
		editButton = (TextView) v.findViewById(R.id.edit);
		settingsButton = (ImageView) v.findViewById(R.id.user_center_set_iv);
		avatarView = (CircularImageView) v.findViewById(R.id.center_userico);
		attentionText = (TextView) v.findViewById(R.id.attention_num);
		followText = (TextView) v.findViewById(R.id.follow_num);
		atlasText = (TextView) v.findViewById(R.id.atlas_num);
		praiseText = (TextView) v.findViewById(R.id.praise_num);
		pager = (NotSlideViewPager) v.findViewById(R.id.pager);
		sexText = (TextView) v.findViewById(R.id.sex_iv);
		signatureText = (TextView) v.findViewById(R.id.signature_txt);
		listModeButton = (ImageView) v.findViewById(R.id.click_list);
		gridModeButton = (ImageView) v.findViewById(R.id.click_grid);
		labelTabText = (TextView) v.findViewById(R.id.user_center_item_label);
		loveTabText = (TextView) v.findViewById(R.id.user_center_item_love);
		
		pager.setOffscreenPageLimit(0);
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		// The fragment itself is the ScrollCallback each page receives, which is how page scrolls
		// reach onScroll2.
		pagerAdapter.setScrollListener(this);
		setTitleColor(titleColor);

	}

	/**
	 * Called when the follow list or profile editor closes. It redraws the header;
	 * notifyDataSetChanged then rebuilds both pages because getItemPosition returns POSITION_NONE.
	 */
	public void refreshUserInfo() {
		populateViews();
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the receiver added in findViews, so each new view registers a fresh one.
		getMainActivity().unregisterReceiver(imageDeleteReceiver);
	}

	@Override
	public void populateViews() {
		// 先用缓存的数据，网络就绪后再同步最新数据
		prefs = getActivity().getSharedPreferences("userCenter",
				Context.MODE_PRIVATE);
		// prefs is assigned above, before fetchUserInfo runs, because the response handler writes
		// to it. The cached values are shown until the server answers; they are zero or empty when
		// nothing has been saved yet.
		if (null != prefs) {
			User user = new User();
			user.attentionCount = prefs.getInt("attentionNum", 0);
			user.followerCount = prefs.getInt("followerNum", 0);
			user.atlasCount = prefs.getInt("atlasNum", 0);
			user.praiseCount = prefs.getInt("praiseNum", 0);
			user.sex = prefs.getString("sexView", "");
			user.content = prefs.getString("signatureView", "");
			user.labelCacheKey = prefs.getString("labelCacheKey", "");
			user.labelImgUrl = prefs.getString("imgUrl", "");
			applyUserInfo(user);
		}
		// The avatar is requested at 50dp square (for example, 100px on a 2.0-density screen),
		// cached in the data directory under userBean.cacheKey, with the default user icon set as
		// its fallback image.
		int size = DensityUtil.dp2px(context, 50f);
		ImageRequest imageRequest = new ImageRequest(new File(
				StoragePaths.getDataDir(), userBean.cacheKey));
		imageRequest.setSize(size, size);
		imageRequest.setCompressFormat(Bitmap.CompressFormat.JPEG);
		imageRequest.setUrl(this.userBean.headUrl);
		imageRequest.setDefaultImage(R.drawable.default_user_icon);
		loadImage(avatarView, imageRequest);
		// Starts the network refresh; its handler calls applyUserInfo again with the server's
		// values.
		fetchUserInfo();
		nicknameText.setText(this.userBean.nickname);
	}

	/**
	 * Shared by the cache path and the network path. Only attentionCount, plus the label fields
	 * when a label key exists, is copied into userBean; the other counts are only displayed.
	 */
	void applyUserInfo(User user) {
		userBean.attentionCount = user.attentionCount;
		attentionText.setText(String
				.format("关注   %s", user.attentionCount));
		followText.setText(String.format("粉丝   %s", user.followerCount));
		atlasText.setText(String.format("图集  %s", user.atlasCount));
		praiseText.setText(String.format("被赞  %s", user.praiseCount));

		// user.sex must be non-null. Any value other than "male", including the empty cache
		// default, shows the second label.
		if (user.sex.equals("male")) {
			sexText.setText("男");
		} else {
			sexText.setText("女");
		}
		// A null or empty signature shows the placeholder text instead.
		if (null != user.content && !TextUtils.isEmpty(user.content)) {
			signatureText.setVisibility(View.VISIBLE);
			signatureText.setText(user.content);
		} else {
			signatureText.setText("这个人很懒 什么都没有留下");
		}

		int size = DensityUtil.dp2px(context, 50f);
		// The label fields are copied only when a non-empty label key arrives, so an empty key
		// keeps the previous ones in userBean.
		if (null != user.labelCacheKey && !user.labelCacheKey.isEmpty()) {
			userBean.labelCacheKey = user.labelCacheKey;
			userBean.labelImgUrl = user.labelImgUrl;
			ImageRequest imageRequest = new ImageRequest(new File(
					StoragePaths.getDataDir(), userBean.labelCacheKey));
			imageRequest.setSize(size, size);
			imageRequest.setCompressFormat(Bitmap.CompressFormat.JPEG);
			imageRequest.setUrl(userBean.labelImgUrl);
		}
	}

	/**
	 * Listens for the image-delete action, so a removal elsewhere reloads the pages and counts.
	 */
	private void registerImageReceiver() {
		imageDeleteReceiver = new ImageDeleteReceiver();
		IntentFilter deleteIntentFilter = new IntentFilter();
		deleteIntentFilter.addAction("com.ixnodor.delete.image.action");
		getActivity().registerReceiver(imageDeleteReceiver, deleteIntentFilter);
	}

	/**
	 * Sends the user's id to the info endpoint; the reply lands in UserInfoResponseHandler for
	 * this fragment.
	 */
	private void fetchUserInfo() {
		RequestParams params = new RequestParams();
		params.put("id", userBean.itemId);
		getMainActivity().getHttpClient().request(getMainActivity(), AppConstants.ApiUrls.infoUrl(), params,
				new UserInfoResponseHandler(this));
	}

	private void setTitleColor(int titleColor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		}
		this.titleColor = titleColor;
	}

	/**
	 * Key for the User kept across recreation. onCreateView reads it back when the app has no
	 * current user.
	 */
	private static final String BUNDLE_KEY = "bundle_key";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the user and title colour before the superclass call.
		outState.putSerializable(BUNDLE_KEY, this.userBean);
		outState.putInt("currentColor", titleColor);
		super.onSaveInstanceState(outState);
	}

	private class ImageDeleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast triggers onUserLeave, which tells both pages and repopulates
			// the header.
			onUserLeave();
		}
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getMainActivity().getHttpClient();
	}


	@Override
	public String getDefaultTitle() {
		return null;
	}

	@Override
	protected void onViewInflated(View view) {
	}


	@Override
	public void bindListeners() {
		labelTabText.setOnClickListener(new TagClickListener3(this));
		loveTabText.setOnClickListener(new LikeClickListener2(this));
		listModeButton.setOnClickListener(new LargeImageClickListener(this));
		gridModeButton.setOnClickListener(new SmallImageClickListener(this));
		attentionText.setOnClickListener(new AttentionClickListener2(this));
		avatarView.setOnClickListener(new NoOpClickListener(this));
		followText.setOnClickListener(new FansClickListener(this));
		settingsButton.setOnClickListener(new SettingsClickListener(this));
		editButton.setOnClickListener(new EditProfileClickListener(this));
	}

	
	@Override
	public void onScrollStateChanged2(int scrollState) {
	}

	/**
	 * The last header offset in pixels from the active page. The mode listeners scroll the newly
	 * chosen page to it so the header does not jump.
	 */
	int headerScrollOffset = 0;

	/**
	 * Estimates how far a list has scrolled from its first visible child. It adds the pixels of
	 * that child above the top, then 280 once the first position is 1 or more, then the position
	 * times that child's height. For example, position 2, top -30 and height 100 give 30 + 280 +
	 * 200 = 510; an empty list gives 0. It assumes every row has the first child's height.
	 */
	public int computeScrollOffset(AbsListView view) {
		int scrollHeight = 0;
		View firstVisibleItem = view.getChildAt(0);
		if (firstVisibleItem != null) {
			int firstVisibleItemPosition = view.getFirstVisiblePosition();
			int scrolledY = -firstVisibleItem.getTop();
			if (firstVisibleItemPosition >= 1) {
				// if first item is not visible
				scrolledY = 280 + scrolledY;
			}
			scrollHeight = scrolledY + firstVisibleItemPosition
					* firstVisibleItem.getHeight();
		}

		return scrollHeight;
	}
	
	@Override
	public void onScroll2(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagePosition) {
		// Only the page currently shown moves the header, so scrolls from the hidden page are
		// ignored. The header moves up by the offset, for example 510px in the case above.
		if (pager.getCurrentItem() == pagePosition) {
			headerScrollOffset = computeScrollOffset(view);

			ViewHelper.setTranslationY(headerView, -headerScrollOffset);
		}
	}

	@Override
	public void onUserLeave() {

		// Before findViews has set up the pager, there is nothing to refresh.
		if (null != pager) {
			if(smallImageFragment!=null){
				smallImageFragment.onUserLeave();
			}
			if(largeImageFragment!=null){
				largeImageFragment.onUserLeave();
			}
			populateViews();
		}
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	public void onTouchScroll(MotionEvent event, float offScrollY) {
	}

	public class TabPagerAdapter extends FragmentStatePagerAdapter {
		private ScrollCallback scrollListener;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setScrollListener(ScrollCallback scrollListener) {
			this.scrollListener = scrollListener;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TAB_TITLES[position];
		}

		@Override
		public int getCount() {
			return TAB_TITLES.length;
		}
		@Override
		public int getItemPosition(Object object){
			// Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page;
			// refreshUserInfo relies on this to reload them.
			return POSITION_NONE;
		}

		/**
		 * Each call also stores the new instance in the matching field and hands it the scroll
		 * listener, so the fields always track the newest pages.
		 */
		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				smallImageFragment = MUserUploadSmallFragment
						.newInstance(userBean.itemId, "me", position);
				smallImageFragment.setScrollListener(scrollListener);
				fragment = smallImageFragment;
				break;

			case 1:
				largeImageFragment = (ListFragment) ListFragment
						.newInstance(position, userBean.itemId, true);
				largeImageFragment.setScrollListener(scrollListener);
				fragment = largeImageFragment;
				break;

			}
			return fragment;
		}

	}

	/**
	 * Passes the visibility change to whichever pages exist before the superclass handles its own;
	 * onPageShown below does the same.
	 */
	@Override
	public void onPageHidden() {
		if(smallImageFragment != null)
			smallImageFragment.onPageHidden();
		if(largeImageFragment!= null)
			largeImageFragment.onPageHidden();
		super.onPageHidden();
	}
	
	@Override
	public void onPageShown() {
		if(smallImageFragment != null)
			smallImageFragment.onPageShown();
		if(largeImageFragment!= null)
			largeImageFragment.onPageShown();
		super.onPageShown();
	}
	
	/**
	 * Pages attached to the header, keyed by pager position. The two callbacks below fill and
	 * clear it.
	 */
	private SparseArrayCompat<HeaderScrollListener> pageFragments = new SparseArrayCompat<HeaderScrollListener>();

	@Override
	public void onFragmentAttached(HeaderScrollListener fragment,
			int position) {
		pageFragments.put(position, fragment);
	}

	@Override
	public void onFragmentDetached(HeaderScrollListener fragment,
			int position) {
		pageFragments.remove(position);
	}

}

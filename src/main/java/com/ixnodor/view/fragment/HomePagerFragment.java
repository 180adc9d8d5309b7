/*
 * Shows a paged feed of Atlas items in a pinned-header list with pull-to-refresh and load-more,
 * and starts uploads of new image sets. loadPage resets or advances pageIndex, builds the URL
 * through nextPageUrl, can fill dataList from the cache first, and hands the request to
 * FriendListHandler. Listener, handler and task classes in this package call back through
 * package-private fields and the access$ helpers. Image requests made while the fragment is hidden
 * from the user wait in a weak map and are drawn when it becomes visible. A broadcast receiver
 * registered in initData reloads the feed when an image is deleted.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.cache.CacheManager;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.image.BitmapUtil;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.adapter.HomeFeedAdapter;
import com.ixnodor.model.Atlas;
import com.ixnodor.model.Preferences;
import com.ixnodor.model.Tag;
import com.ixnodor.model.User;
import com.ixnodor.util.NotificationIconUtil;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.TPinnedHeaderListView;
import com.ixnodor.view.ui.TplusShowTabelsView;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.WeakHashMap;

public class HomePagerFragment extends BaseFragment2 {
	/**
	 * Created by scheduleTagUpdate; refreshVisibleTags cancels it when it runs.
	 */
	private Timer refreshTimer;
	UserViewHolder headerHolder;
	protected SwipeRefreshLayout refreshLayout;
	protected TPinnedHeaderListView listView;
	protected HomeFeedAdapter adapter;
	View headerView;
	View headLayout;
	private ImageDeleteReceiver receiver;
	/**
	 * Id from the last delete broadcast; loadPage drops the cached item with this id.
	 */
	String deletedImageId;
	/**
	 * Built in startUploadTask with the same Preferences as the start broadcast; PublishImagesTask
	 * sends it when the upload returns no response.
	 */
	Intent publishErrorIntent;
	/**
	 * Backing list of the adapter; while an upload runs, index 0 may hold a local placeholder
	 * Atlas marked selected.
	 */
	protected final ArrayList<Atlas> dataList = new ArrayList<Atlas>();
	/**
	 * Next page number to request; nextPageUrl uses it and then increments it, and a fresh refresh
	 * in loadPage resets it to 1.
	 */
	protected int pageIndex = 1;
	/**
	 * Last URL built for a page request; it starts as the home URL and loadPage replaces it on
	 * every call.
	 */
	public String pageParam = ApiUrls.homeUrl();
	protected Tag labelBean = null;
	/**
	 * Weak keys let an image view that is no longer referenced elsewhere drop out of the map
	 * without being drawn.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImageViews = new WeakHashMap<RecyclingImageView, ImageRequest>();
	private boolean loading = false;
	boolean visibleFlag = false;
	/**
	 * Both this flag and listReadyFlag must be true for refreshVisibleTags to draw tags; initData
	 * sets both.
	 */
	boolean firstPageFlag = true;
	private AbsListView.OnScrollListener scrollListener2 = new ListScrollStateListener(this);
	boolean listReadyFlag = true;
	private View.OnTouchListener touchListener = new ListTouchStateListener(this);
	/**
	 * HomePagerHandler runs refreshVisibleTags when it gets a message whose what is 88.
	 */
	Handler handler = new HomePagerHandler(this);

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return this.getMainActivity();
	}

	// Static accessors used by the listener and task classes of this package.
	static Notification access$3600(HomePagerFragment fragment, int icon, String content, String title) {
		return fragment.buildNotification(icon, content, title);
	}

	static void access$5200(HomePagerFragment fragment, RecyclingImageView view, ImageRequest imageRequest) {
		fragment.displayOrDefer(view, imageRequest);
	}

	static void access$6400(HomePagerFragment fragment) {
		fragment.loadUserViews();
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * A subclass that returns true has cached first-page data shown by loadPage before the network
	 * reply arrives.
	 */
	protected boolean isUserHome() {
		return false;
	}

	private void registerDeleteReceiver() {
		// Registered on the host activity; onDestroy unregisters it from that same activity only
		// when this field is set.
		receiver = new ImageDeleteReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixnodor.delete.image.action");
		this.getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		try {
			// If the arguments are missing or lack the key, the exception (including one from a
			// null bundle) is ignored and labelBean stays null.
			labelBean = (Tag) bundle.getSerializable("tplus_lablebean_key");
		} catch (Exception e) {
		}
	}

	@Override
	public HttpClient2 getHttpClient() {
		// Needs the host to be a MainActivity, because getMainActivity casts getActivity.
		return getMainActivity().getClient();
	}

	// The helpers of the home feed name the host this way.
	public MainActivity getHomeActivity() {
		return getMainActivity();
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_home_pager, container, false);
	}

	/**
	 * Builds an auto-cancelling notification that uses the given icon and title, and passes it to
	 * NotificationIconUtil with the launcher and notice drawables and a color.
	 */
	private Notification buildNotification(int LogoId, String content, String title) {
		long when = System.currentTimeMillis();
		int icon = LogoId;
		Notification notification = new Notification(icon, title, when);
		NotificationIconUtil.setNotificationIcon(context, notification, R.drawable.ic_launcher, R.drawable.icon_notice_ta,
				R.color.notification_color);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = title;
		CharSequence contentText = content;
		notification.setLatestEventInfo(context, contentTitle, contentText, null);
		return notification;
	}

	private class ImageDeleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String id = intent.getStringExtra("id");
			HomePagerFragment.this.deletedImageId = id;
			// onUserLeave reloads the feed from page 1, so the deleted item is gone after that
			// refresh.
			HomePagerFragment.this.onUserLeave();
		}

	}

	/**
	 * Puts a placeholder for an upload in progress at the top of the feed, using the first path
	 * decoded as its bitmap; the selected mark is what removeUploadingItem looks for.
	 */
	public void addLocalImage(ArrayList<String> pathUrls) {
		int length = pathUrls.size();
		final Atlas atlas = new Atlas();
		atlas.setSelected(true);
		if (length > 0) {
			File file = new File(pathUrls.get(0));
			// A missing file leaves the placeholder without a bitmap, and an empty path list does
			// the same.
			if (file != null && file.exists()) {
				atlas.setBitmap(BitmapUtil.decodeFile(context, file));
			}
		}
		dataList.add(0, atlas);
		adapter.notifyDataSetChanged();
	}

	public void removeUploadingItem() {
		// Removes the head item only when it is the selected placeholder, so an ordinary feed item
		// is kept; dataList must not be empty, or get(0) throws.
		if (dataList.get(0).getSelected()) dataList.remove(0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows notification 0 while the upload runs, broadcasts the publish start with the form data
	 * packed into Preferences, then runs PublishImagesTask, which cancels notification 0 and
	 * reports the outcome as notification 1.
	 */
	public void startUploadTask(ArrayList<String> arraylist, String etUrlTitle, String content, ArrayList<String> etTag, String keysType[],
			int originIDs[], String[] originValues, String origin, String originLink, String typeID, boolean[] shareFlags) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = this.buildNotification(R.drawable.upload_icon, "正在上传...", "图集上传");
		notificationManager.notify(0, notification);
		Intent intent = new Intent("publish_broadcast_start");
		publishErrorIntent = new Intent("publish_broadcast_error");
		Preferences preferences = new Preferences();
		preferences.setOptionValues(originValues);
		preferences.setSummary(origin);
		preferences.setOptionIds(originIDs);
		preferences.setSource(originLink);
		preferences.setTitle(etUrlTitle);
		preferences.setTags(arraylist);
		preferences.setOptionNames(keysType);
		preferences.setSubtitle(content);
		preferences.setExtraTags(etTag);
		preferences.setCategory(typeID);
		preferences.setFlags(shareFlags);

		// The failure broadcast carries the same submitted data as the start broadcast.
		publishErrorIntent.putExtra("info", preferences);

		intent.putExtra("info", preferences);
		TplusApplication.getInstance().sendBroadcast(intent);
		new PublishImagesTask(this, arraylist, etUrlTitle, content, etTag, keysType, originIDs, originValues, origin, originLink, typeID,
				notificationManager, shareFlags).execute(new Void[0]);
	}

	@Override
	public void initData() {
		registerDeleteReceiver();
		// Only a label of type -4 gets the recommend header; loadUserInfo and loadUserViews test
		// the same condition before they use it.
		if (labelBean != null && labelBean.type == -4) {
			headerView = View.inflate(getMainActivity(), R.layout.home_recommend_head, null);
			listView.addHeaderView(headerView);
			headLayout = headerView.findViewById(R.id.home_head_layout);
			headLayout.setVisibility(View.GONE);
		}
		adapter = new HomeFeedAdapter(context, dataList);
		// Delete mode starts from the loading flag, which is false unless setLoading was called
		// earlier.
		adapter.setDeleteMode(loading);
		// Wraps the adapter so rows fade in after a 500 ms first delay; the list gets the wrapper,
		// while data-change notices still go through adapter.
		com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter lna = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(adapter);
		lna.setInitialDelayMillis(500L);
		lna.setAbsListView(listView);
		listView.setAdapter(lna);
		firstPageFlag = true;
		listReadyFlag = true;
		// Shows the spinner before the first page request goes out.
		refreshLayout.setRefreshing(true);
		loadPage(true);
		loadUserInfo();
	}

	@Override
	protected void onViewsFound(View rootView) {

	}

	/**
	 * Binds the header's user views and click listeners; headerView exists only when initData saw
	 * the same type -4 label.
	 */
	void loadUserViews() {
		if (getMainActivity().getUserManager().getCurrentUser() != null && labelBean != null && labelBean.type == -4) {
			headerHolder = new UserViewHolder(headerView);
			headerHolder.avatarView.setOnClickListener(new OpenProfileClickListener(this));
			headerHolder.attentionButton.setOnClickListener(new FollowClickListener(this));
		}
	}

	class UserViewHolder {
		TextView nameText;
		CircularImageView avatarView;
		ImageView attentionButton;
		User user;
		TextView descText;

		public UserViewHolder(View v) {
			nameText = (TextView) v.findViewById(R.id.tv_user_name);
			avatarView = (CircularImageView) v.findViewById(R.id.userico);
			attentionButton = (ImageView) v.findViewById(R.id.follower_img);
			descText = (TextView) v.findViewById(R.id.tvlocation);
		}
	}

	public void setVisibleFlag(boolean flag) {
		visibleFlag = flag;
	}

	@Override
	public void setListeners() {
		listView.setScroolListener(new ListTouchCallback(this));
		listView.setOnScrollListener(scrollListener2);
		listView.setOnTouchListener(touchListener);
		refreshLayout.setOnRefreshListener(new RefreshListener3(this));
		adapter.setActionListener(new FeedAdapterCallbacks(HomePagerFragment.this));
		refreshLayout.setOnLoadListener(new LoadMoreListener5(this));
	}

	/**
	 * When flag is true, runs HomePagerFragment$10 on a timer thread after 150 ms.
	 */
	final void scheduleTagUpdate(boolean flag) {
		if (flag) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new HomePagerFragment$10(this), 150L);
		}
	}

	/**
	 * Draws label tabs on each visible row whose TplusShowTabelsView holds a tag list and shows no
	 * tabs yet, sized to the screen width.
	 */
	final void refreshVisibleTags() {
		if (refreshTimer != null) refreshTimer.cancel();
		if (!firstPageFlag || !listReadyFlag) return;
		int i = listView.getLastVisiblePosition();
		int j = listView.getFirstVisiblePosition();
		// k is the visible row count minus one; for example first 3 and last 7 give k = 4, so
		// child views 0 to 4 are visited.
		int k = i - j;
		for (int i1 = 0; i1 <= k; i1++) {
			View view = listView.getChildAt(i1);
			if (view == null) continue;
			TplusShowTabelsView showTabsView = (TplusShowTabelsView) view.findViewById(R.id.add_image_label);
			// Rows that already show tabs are skipped, so tabs are never added twice.
			if (showTabsView == null || showTabsView.getTag() == null || showTabsView.hasTabs()) continue;
			List tabs = (List) showTabsView.getTag();
			if (getMainActivity() == null || tabs == null) continue;
			int l = getMainActivity().getScreenWidth();
			showTabsView.showTabs(tabs, l);
		}
	}

	public String nextPageUrl() {
		// Formats the current pageIndex into the ApiUrls.interestCateUrl template and then
		// advances it: with pageIndex 1 the URL gets 1 and pageIndex becomes 2.
		pageParam = String.format(ApiUrls.interestCateUrl(), pageIndex++);
		return pageParam;
	}

	protected void loadUserInfo() {
		if (getMainActivity().getUserManager().getCurrentUser() != null && labelBean != null && labelBean.type == -4) {
			String urlParams = ApiUrls.userPullUrl();
			getHttpClient().get(getMainActivity(), urlParams, new UserInfoHandler(this));
		}
	}

	/**
	 * A fresh refresh restarts from page 1, scrolls to the top when the list has rows, and sets
	 * the list tag to "true" so load-more can run again.
	 */
	protected void loadPage(final boolean isFreshRefresh) {
		CacheManager cache = CacheManager.getInstance();
		if (isFreshRefresh) {
			if (adapter.getCount() > 0) listView.setSelection(0);
			pageIndex = 1;
			listView.setTag("true");
		}
		// nextPageUrl already stored the URL in pageParam, so this second assignment leaves the
		// same value.
		String url = this.pageParam = this.nextPageUrl();
		// Only user-home pages read the cache, keyed by the page URL, before the request goes out.
		if (this.isUserHome() && isFreshRefresh) {
			String json = cache.get(getMainActivity(), url, "");
			ArrayList<Atlas> temp = Atlas.parseList(json);
			if (temp != null && temp.size() > 0) {
				if (deletedImageId != null) {
					for (int i = 0; i < temp.size(); i++) {
						if (deletedImageId.equals(temp.get(i).itemId)) {
							// Removes the cached entry that matches the id of the last deleted
							// image.
							temp.remove(temp.get(i));
						}
					}

				}
				dataList.addAll(temp);
				adapter.notifyDataSetChanged();
			}
		}
		// FriendListHandler gets the cache and URL together with the refresh flag.
		getHttpClient().get(getMainActivity(), url, new FriendListHandler(this, isFreshRefresh, cache, url));
	}

	protected void showEmptyView() {
	}

	protected void hideEmptyView() {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void findViews(View view) {

		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		listView = (TPinnedHeaderListView) view.findViewById(R.id.homeloadMoreListView);
		// BOTH turns on pull-to-refresh and load-more on the same layout.
		refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light, R.color.red_light);
		refreshLayout.setLoadNoFull(false);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Images held back while the fragment was hidden are drawn before the visibility
			// change is passed to the parent.
			this.flushPendingImages();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Draws at once when the fragment is visible to the user, otherwise stores the request for
	 * flushPendingImages; a later request for the same view replaces the earlier one.
	 */
	private void displayOrDefer(RecyclingImageView ihv, ImageRequest imageRequest) {
		if (this.getUserVisibleHint()) {
			if (imageRequest != null && ihv != null && this.getMainActivity() != null) this.displayImage(ihv, imageRequest);
		} else {
			this.pendingImageViews.put(ihv, imageRequest);
		}
	}

	private void flushPendingImages() {
		for (RecyclingImageView ihv : pendingImageViews.keySet()) {
			// Each stored view is drawn, and the following clear empties the map so no view is
			// drawn twice.
			this.displayImage(ihv, pendingImageViews.get(ihv));
		}
		pendingImageViews.clear();
	}

	@Override
	public void onDestroy() {
		pendingImageViews.clear();
		// Registered in initData, which pages extending BaseFragment replace (AlbumFragment runs in
		// the camera activity), so only a receiver that was registered is removed, from the same
		// activity.
		if (receiver != null)
			this.getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(int scrollState) {
	}

	public void loadIfEmpty() {
		// Loads the next page only when the list is empty and no refresh is already running.
		if (dataList.size() == 0 && !refreshLayout.isRefreshing()) loadPage(false);
	}

	@Override
	public void onUserLeave() {
		// Refreshes from page 1 with the spinner shown; the delete receiver calls this method too.
		refreshLayout.setRefreshing(true);
		loadPage(true);
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

}

/*
 * Shows a paged list of the users who liked something, for the user id passed in the arguments.
 * initData builds the adapter over the users list, starts the refresh indicator and requests page
 * 1. UsersResponseHandler appends each page to users, undoes the page step on failure and stops
 * the indicators. Avatar loads made while the fragment is not visible to the user wait in
 * pendingImages and start when it becomes visible.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.UserListAdapter;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants.ApiUrls;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

@SuppressLint("ResourceAsColor")
public class LikedUsersFragment extends BaseFragment2 {
	ListView listView;
	SwipeRefreshLayout refreshLayout;
	UserListAdapter adapter;
	private String userId;
	/**
	 * UsersResponseHandler appends to this list and the adapter shows this same instance, so it is
	 * only ever mutated, never replaced.
	 */
	final ArrayList<User> users = new ArrayList<User>();
	/**
	 * Keys are held weakly, so an image view that is no longer used can be dropped from the map.
	 * Each view keeps only its latest request, because put replaces an earlier one.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();
	private ImageButton leftButton, rightButton;
	private TextView titleView;
	/**
	 * Number of the next page to request, starting at 1. loadPage uses it and then increments it,
	 * and a failed load decrements it again.
	 */
	protected int page = 1;

	private RelativeLayout tipLayout;

	@Override
	public AbstractFragmentActivity getFragmentActivity() {
		return getMainActivity();
	}

	/**
	 * The bundle must not be null, because onCreate reads the user id from it under
	 * tplus_userbean_id_key.
	 */
	public static void open(AbstractActivity act, Bundle data) {
		LikedUsersFragment fragment = new LikedUsersFragment();
		fragment.setArguments(data);
		act.showFragment(fragment, R.id.main_root,
				R.anim.push_left_in, R.anim.push_left_out,
				R.anim.in_righttoleft, R.anim.out_lefttoright);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		// Read once here; every page request formats this id into its URL.
		userId = bundle.getString("tplus_userbean_id_key");
	}

	@Override
	public void onScrollStateChanged2(int state) {

	}

	@Override
	public HttpClient2 getRequestManager() {
		return getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_fav_pager, container,
				false);
	}

	@Override
	protected void onViewReady(View view) {

	}

	@Override
	public void initData() {
		// Depends on bindViews having already set listView and refreshLayout.
		adapter = new UserListAdapter(context,
				R.layout.fg_fav_item, users);
		// Avatar loads go through showImage, so they are held back while the fragment is hidden.
		adapter.setImageLoader(new UserListAdapter.AvatarLoader() {
			@Override
			public void loadAvatar(ImageRequest request,
					CircularImageView avatar) {
				showImage(avatar, request);
			}
		});
		listView.setAdapter(adapter);
		// UsersResponseHandler.onFinish turns this indicator off again.
		refreshLayout.setRefreshing(true);
		loadPage();
		setTitle();
	}

	/**
	 * The post-increment passes the current page to the URL before advancing it. The first call
	 * asks for page 1 and leaves page at 2. UsersResponseHandler handles the reply.
	 */
	final void loadPage() {
		getRequestManager().get(getMainActivity(),
				String.format(ApiUrls.praiseUserListUrl(), userId, page++),
				new UsersResponseHandler(this));
	}

	@Override
	public void bindViews(View view) {
		tipLayout = (RelativeLayout) view.findViewById(R.id.tip_lay);
		tipLayout.setVisibility(View.GONE);
		listView = (ListView) view.findViewById(R.id.fd_favlist);
		rightButton = (ImageButton) view.findViewById(R.id.title_right);
		leftButton = (ImageButton) view.findViewById(R.id.title_left);
		titleView = (TextView) view.findViewById(R.id.title_txt);
		leftButton.setImageResource(R.drawable.top_back_iv);
		rightButton.setVisibility(View.GONE);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(
				R.color.blue_bright, R.color.green_light,
				R.color.orange_light, R.color.red_light);

		// Pulling at the list's end calls LikedUsersLoadMoreListener.
		refreshLayout.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
		refreshLayout.setLoadNoFull(false);
	}

	@Override
	public void bindListeners() {
		refreshLayout.setOnLoadListener(new LikedUsersLoadMoreListener(this));
		leftButton.setOnClickListener(new FavoriteBackClickListener(this));
	}

	public void setTitle() {
		titleView.setText("赞过的用户");
	}

	// Images are loaded only while the fragment is visible; otherwise they wait until it is shown
	private void showImage(RecyclingImageView view, ImageRequest request) {
		// A later request for the same view replaces the one already stored.
		if (getUserVisibleHint())
			getMainActivity().getImageLoader().loadImage(request, view);
		else
			pendingImages.put(view, request);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// On becoming visible, stored requests are started; hiding again does not cancel loads
		// that have already started.
		if (isVisibleToUser)
			flushPendingImages();
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void flushPendingImages() {
		// The map is cleared in one step after the loop, so it is not modified while its key set
		// is being iterated.
		for (RecyclingImageView view : pendingImages.keySet())
			getMainActivity().getImageLoader().loadImage(pendingImages.get(view), view);
		pendingImages.clear();
	}

	@Override
	public void onDestroy() {
		// Drops requests that are still waiting when the fragment is destroyed.
		pendingImages.clear();
		super.onDestroy();
	}

	@Override
	public void onUserLeave() {
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

}

/*
 * Shows a paged list of users fetched for the User passed in the arguments, with pull-up load-more
 * only. initData depends on the widgets bound by initViews: it builds the adapter over userList
 * and sends the first page request. Avatar requests from the adapter go through showAvatar, which
 * loads them immediately while the fragment is user-visible and otherwise parks them in
 * pendingAvatars until setUserVisibleHint(true) flushes them.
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
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.adapter.UserListAdapter;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class FavUserFragment extends BaseFragment2 {
	  SwipeRefreshLayout refreshLayout;
	  ListView listView;
	  private ImageButton rightButton;
	  private ImageButton backButton;
	  private TextView titleView;
	  UserListAdapter adapter;
	  private User userBean;
	  private RelativeLayout tipLayout;
	  private TextView tipText;
	  private TextView tipSubText;
	  BackListener callback;
	  /**
	   * The adapter wraps this same final instance, so changes to it appear once the adapter is
	   * notified.
	   */
	  final ArrayList<User> userList = new ArrayList<User>();
	  /**
	   * Holds the latest request per view; a second request for the same view replaces the first,
	   * and the weak keys do not keep views alive.
	   */
	  private final WeakHashMap<RecyclingImageView, ImageRequest> pendingAvatars = new WeakHashMap<RecyclingImageView, ImageRequest>();
	 
	  /**
	   * Next page to request, starting at 1; loadFavPage reads it and advances it by one per call.
	   */
	  protected int page = 1;
	  public void setCallback(BackListener listener) {
		  this.callback = listener;
	  }

	/**
	 * The user goes into the Bundle under tplus_userbean_key, but the listener is only set on this
	 * instance, not saved in the arguments.
	 */
	public static FavUserFragment newInstance(User u, BackListener listener) {
		final FavUserFragment pager = new FavUserFragment();
		final Bundle args = new Bundle();
		args.putSerializable("tplus_userbean_key", u);
		pager.setArguments(args);
		pager.setCallback(listener);
		return pager;
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required later: initViews and loadFavPage both dereference userBean.itemId.
		userBean = (User) getArguments().get("tplus_userbean_key");
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getMainActivity().getAsyncHttpClient();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View inflateView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_fav_pager, container, false);
	}

	@Override
	public void initData() {
		adapter = new UserListAdapter(activity, R.layout.fg_fav_item, userList);
		adapter.setImageLoader(new FavAvatarLoadListener(this));
		listView.setAdapter(adapter);
		refreshLayout.setRefreshing(true);
		loadFavPage();
		setTitleText();
	}

	/**
	 * Post-increment: with page 1 the URL is formatted with itemId and 1, and page is already 2
	 * before any response arrives.
	 */
	final void loadFavPage() {
		final HttpClient2 client = getHttpClient();
		client.get(
				getMainActivity(),
				String.format(AppConstants.ApiUrls.followerListUrl(),
						userBean.itemId, page++),
				new HomeListResponseHandler(this));
	}

	@Override
	protected void bindView(View view) {

	}

	protected void showTip() {
		tipLayout.setVisibility(View.VISIBLE);
	}

	protected void hideTip() {
		tipLayout.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		refreshLayout.setOnLoadListener(new LoadMoreListener4(this));
		backButton.setOnClickListener(new ReloadClickListener(this));
		tipText.setOnClickListener(new EmptyClickListener(this));
	}

	public void setTitleText() {
		titleView.setText("粉丝列表");
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.fd_favlist);
		rightButton = (ImageButton) view.findViewById(R.id.title_right);
		backButton = (ImageButton) view.findViewById(R.id.title_left);
		titleView = (TextView) view.findViewById(R.id.title_txt);
		backButton.setImageResource(R.drawable.top_back_iv);
		rightButton.setVisibility(View.GONE);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.blue_bright,
				R.color.green_light, R.color.orange_light,
				R.color.red_light);
		// Only pull-from-end is enabled, so the list offers load-more but no pull-down refresh.
		refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		refreshLayout.setLoadNoFull(false);
		tipLayout = (RelativeLayout) view.findViewById(R.id.tip_lay);
		tipText = (TextView) view.findViewById(R.id.tip_text);
		tipSubText = (TextView) view.findViewById(R.id.textView1);
        // For the signed-in user's own list the tip offers a publish action; for anyone else the
        // action text is hidden and only the sub-text remains.
        if(userBean.itemId.equals(TplusApplication.getInstance().getCurrentUser().itemId)){
        	tipText.setText("去发布图集");
        	tipSubText.setText("还没有人关注你\n快去发布你的图集吧");
        }else{
        	tipText.setVisibility(View.GONE);
        	tipSubText.setText("还没有人关注该用户");
        }
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onPageSelected(int position) {

	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}
	
	/**
	 * Notifies the callback, when set, every time the cache setting is queried, then lets the base
	 * class answer.
	 */
	@Override
	public boolean isCacheEnabled() {
		if(callback!=null)
		callback.onBack();
		return super.isCacheEnabled();
	}

	/**
	 * Offscreen pages start no image loads; their requests wait in pendingAvatars.
	 */
	void showAvatar(RecyclingImageView view, ImageRequest request) {
		if (getUserVisibleHint())
			getMainActivity().getImageFetcher().loadImage(request, view);
		else
			pendingAvatars.put(view, request);
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		// The flush runs before super stores the new hint; it calls the fetcher directly, so it
		// does not rely on getUserVisibleHint.
		if (visible)
			flushPendingAvatars();
		super.setUserVisibleHint(visible);
	}

	/**
	 * Loads every parked request into its view, then empties the map so each loads once.
	 */
	private void flushPendingAvatars() {
		for (RecyclingImageView view : pendingAvatars.keySet()) {
			getMainActivity().getImageFetcher().loadImage(pendingAvatars.get(view),
					view);
		}
		pendingAvatars.clear();
	}

	@Override
	public void onDestroy() {
		pendingAvatars.clear();
		super.onDestroy();
	}

	@Override
	public void onUserLeave() {
	}

	/**
	 * onReload defaults to onBack, so an implementer that overrides only onBack gets the same call
	 * for both.
	 */
	public interface BackListener {
		public void onBack();

		public default void onReload() {
			onBack();
		}
	}
}

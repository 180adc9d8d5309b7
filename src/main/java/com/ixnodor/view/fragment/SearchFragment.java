/*
 * Search screen with two result lists, users and tags, each inside a pull-from-end
 * SwipeRefreshLayout. The choice buttons start a fresh search through loadUsers or loadTags with
 * reset true, and the load-more listeners ask for the next page with reset false.
 * UserSearchHandler and TagSearchHandler then fill users or tags and notify the adapters. Each
 * list's view tag marks whether more pages exist: reset writes "true", a handler writes "false" on
 * an empty page, and the load-more listeners stop when they see "false".
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.ixnodor.R;
import com.ixnodor.adapter.LabelCoverAdapter;
import com.ixnodor.adapter.UserListAdapter;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Tag;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.ScroolListView;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class SearchFragment extends BaseFragment2 {

	/**
	 * Backs userAdapter; UserSearchHandler and UserSearchClickListener change it directly and then
	 * notify the adapter.
	 */
	final ArrayList<User> users = new ArrayList<User>();
	/**
	 * Next user page to request; it starts at 1, is advanced by each loadUsers call and is stepped
	 * back by UserSearchHandler when a load-more fails.
	 */
	protected int searchPage = 1;
	private TextWatcher searchTextWatcher = new SearchInputWatcher2(this);
	ArrayList<Tag> tags = new ArrayList<Tag>();
	/**
	 * Plays the same role as searchPage for the tag list, driven by loadTags and TagSearchHandler.
	 */
	int pageNumber = 1;
	UserListAdapter userAdapter;
	LabelCoverAdapter tagAdapter;
	ScroolListView userList;
	ScroolListView tagList;
	SwipeRefreshLayout userRefresh;
	SwipeRefreshLayout tagRefresh;
	private TextView cancelButton;
	AutoCompleteTextView searchInput;
	LinearLayout choiceLayout;
	private RelativeLayout userLayout;
	private RelativeLayout tagLayout;
	TextView currentUserText;
	TextView currentTagText;
	/**
	 * Avatar requests held back while the fragment is not visible; weak keys let an image view
	 * that is no longer referenced elsewhere drop out instead of being kept alive here.
	 */
	private final WeakHashMap<CircularImageView, ImageRequest> avatarCache = new WeakHashMap<CircularImageView, ImageRequest>();

	@Override
	public AbstractFragmentActivity getAbstractActivity() {
		return getMainActivity();
	}

	public static void show(MainActivity activity) {
		SearchFragment f = new SearchFragment();
		activity.showFragment(f, R.id.main_root);

	}

	@Override
	public void onSelected(int index) {

	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onUserLeave() {
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.search_main_layout, container, false);
	}

	@Override
	public void setupTexts() {
		// Needs initViews to have run first, because the lists it binds adapters to are found
		// there.
		userAdapter = new UserListAdapter(context, R.layout.fg_search_pager, users);
		userAdapter.setImageLoader(new AvatarLoadListener2(this));
		userList.setAdapter(userAdapter);

		tagAdapter = new LabelCoverAdapter(getMainActivity(), R.layout.label_cover_item, tags);
		tagList.setAdapter(tagAdapter);
	}

	@Override
	protected void onViewInflated(View rootView) {

	}

	@Override
	public void bindClickListeners() {
		cancelButton.setOnClickListener(new CancelSearchClickListener(this));

		searchInput.addTextChangedListener(searchTextWatcher);

		userLayout.setOnClickListener(new UserSearchClickListener(this));
		tagLayout.setOnClickListener(new TagSearchClickListener(this));

		userRefresh.setOnLoadListener(new UserLoadMoreListener(this));
		tagRefresh.setOnLoadListener(new TagLoadMoreListener(this));
	}

	@SuppressLint("ResourceAsColor")
    @Override
	public void initViews(View rootView) {
		searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.sedit);
		cancelButton = (TextView) rootView.findViewById(R.id.cancel_search_txt);

		choiceLayout = (LinearLayout) rootView.findViewById(R.id.search_choice_layout);
		userLayout = (RelativeLayout) rootView.findViewById(R.id.search_user_layout);
		tagLayout = (RelativeLayout) rootView.findViewById(R.id.search_tag_layout);
		currentUserText = (TextView) rootView.findViewById(R.id.current_user_txt);
		currentTagText = (TextView) rootView.findViewById(R.id.current_tag_txt);

		userRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout_user);
		tagRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout_tag);

		userList = (ScroolListView) rootView.findViewById(R.id.list_user);
		tagList = (ScroolListView) rootView.findViewById(R.id.list_tag);

		userRefresh.setColorScheme(R.color.blue_bright, R.color.green_light, R.color.orange_light, R.color.red_light);
		userRefresh.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
		userRefresh.setLoadNoFull(false);

		tagRefresh.setColorScheme(R.color.blue_bright, R.color.green_light, R.color.orange_light, R.color.red_light);
		tagRefresh.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
		tagRefresh.setLoadNoFull(false);
	}

	void loadUsers(boolean reset, String name) {
		// A reset search restarts at page 1 and writes "true" into the list tag, which clears an
		// earlier end-of-results marker so load-more works again.
		if (reset) {
			searchPage = 1;
			userList.setTag("true");
		}
		RequestParams params;
		params = new RequestParams();
		params.put("name", name);
		// The page is sent before it is advanced: a reset sends page 1 and leaves searchPage at 2,
		// ready for the next load-more.
		params.put("page", searchPage++ + "");
		getHttpClient().request(context, AppConstants.ApiUrls.searchUserUrl(), params,
				new UserSearchHandler(this, reset, name));

	}

	void loadTags(boolean reset, String name) {
		if (reset) {
			pageNumber = 1;
			tagList.setTag("true");
		}
		RequestParams params;
		params = new RequestParams();
		params.put("name", name);
		// The type parameter is sent empty on every tag search.
		params.put("type", "");
		params.put("page", pageNumber++ + "");
		getHttpClient().request(context, AppConstants.ApiUrls.labelSearchUrl(), params,
				new TagSearchHandler(this, reset, name));
	}

	void showAvatar(CircularImageView imageView, ImageRequest request) {
		// While hidden, the request is keyed by image view, so a later request for the same view
		// replaces the earlier one.
		if (getUserVisibleHint()) {
			getMainActivity().getImageLoader().loadImage(request, imageView);
		} else {
			avatarCache.put(imageView, request);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Queued avatars are loaded once the fragment becomes visible and has an activity, and
		// then the queue is emptied so they are not loaded twice.
		if (isVisibleToUser && getActivity() != null) {
			for (Map.Entry<CircularImageView, ImageRequest> entry : avatarCache.entrySet()) {
				getMainActivity().getImageLoader().loadImage(entry.getValue(), entry.getKey());
			}
			avatarCache.clear();
		}
	}

	@Override
	public void onDestroy() {
		// Pending requests are dropped so nothing is loaded after the fragment is destroyed.
		avatarCache.clear();
		super.onDestroy();
	}
}

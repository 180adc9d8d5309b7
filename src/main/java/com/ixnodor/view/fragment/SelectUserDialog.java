/*
 * Full-screen dialog for picking a user. It shows a list of followed users and a list of search
 * results, each in its own SwipeRefreshLayout set to load from the end. initViews finds and
 * configures the views, initData builds the attention adapter and loads its first page, and
 * bindListeners attaches the text, touch, focus, load, item-click and image listeners; it uses
 * attentionAdapter, so initData must run first. Paging state lives in attentionPage and
 * searchPage, which the URL builders advance and the response handlers step back on failure.
 * Avatar loads go through displayImageOrDefer, which queues them in a weak map while the dialog is
 * not visible to the user.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.adapter.LabelAdapter;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.KeyboardUtils;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * this is a select dialog
 */
public class SelectUserDialog extends BaseTrackedFragment {
	public static final String TAG = SelectUserDialog.class.getSimpleName();

	private TextView cancelView;
	/**
	 * ClearButtonTouchListener reads and clears this input, and UserSearchTextWatcher listens to
	 * it.
	 */
	EditText searchInput;
	/**
	 * FocusColorListener shows this icon while the input has focus and hides it otherwise.
	 */
	ImageView clearIcon;

	/**
	 * FocusColorListener recolors this line to show whether the input has focus.
	 */
	View divider;
	/**
	 * Its tag is "true" after a non-empty page and "false" after an empty one; on "false"
	 * AttentionLoadMoreListener stops loading more.
	 */
	ListView attentionListView;
	/**
	 * Uses the same "true"/"false" tag scheme, set by SearchUsersHandler.
	 */
	ListView searchListView;

	SwipeRefreshLayout searchRefreshLayout;

	SwipeRefreshLayout attentionRefreshLayout;

	/**
	 * Stays null until the first search; loadSearchUsers creates it.
	 */
	LabelAdapter searchAdapter;
	LabelAdapter attentionAdapter;

	Drawable clearDrawable;

	boolean multiSelect;
	UserSelectListener listener;
	/**
	 * attentionAdapter wraps this list, so AttentionUsersHandler appends to it in place.
	 */
	List<User> attentionUsers = new ArrayList<User>();
	/**
	 * Replaced once when the search adapter is first built. After that, UserSearchTextWatcher clears
	 * it in place and SearchUsersHandler appends to it, so the adapter always sees the same list.
	 */
	List<User> searchUsers = new ArrayList<User>();
	/**
	 * Next page of followed users. buildAttentionUrl uses it and then advances it, and
	 * AttentionUsersHandler steps it back on failure.
	 */
	int attentionPage = 1;
	/**
	 * Next search page; UserSearchTextWatcher resets it to 1 whenever the query changes.
	 */
	int searchPage = 1;
	/**
	 * Weak keys keep queued avatar requests from holding on to views that are no longer used.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();

	/**
	 * Built in bindListeners and shared by both adapters; the search adapter receives it when
	 * loadSearchUsers first creates that adapter.
	 */
	private LabelAdapter.LabelImageListener imageLoadListener;

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getAbstractActivity();
	}

	/**
	 * The listener and mode are stored on the new fragment before it is added under TAG.
	 */
	public static void show(FragmentActivity activity, UserSelectListener lis,
			boolean multiSelect) {
		FragmentManager fm = activity.getSupportFragmentManager();
		SelectUserDialog dialog = new SelectUserDialog();
		dialog.listener = lis;
		dialog.multiSelect = multiSelect;
		dialog.show(fm, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setStyle runs before super.onCreate so that the style is in place before the dialog is
		// built.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
	}

	@Override
	public HttpClient getHttpClient() {
		// Callable only while the dialog is attached to an AbstractActivity.
		return getAbstractActivity().getHttpClient();
	}

	public AbstractActivity getAbstractActivity() {
		return (AbstractActivity) getActivity();
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.select_user_fragment, container, false);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Hides the soft keyboard the search input may have opened, before the base class handles
		// the dismissal.
		KeyboardUtils.hideKeyboard(getAbstractActivity());
		super.onDismiss(dialog);
	}

	@Override
	public void initData() {
		// UserSearchTextWatcher shows this drawable on the first non-empty text, so it must be loaded
		// before typing starts.
		clearDrawable = getResources().getDrawable(R.drawable.change_cancel);
		attentionAdapter = new LabelAdapter(getAbstractActivity(),
				R.layout.label_add_input_search_item, attentionUsers);
		// Setting the adapter before the first load lets AttentionUsersHandler's
		// notifyDataSetChanged reach a list that is already bound.
		attentionListView.setAdapter(attentionAdapter);
		loadAttentionUsers();
	}

	@Override
	protected void onViewReady(View view) {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initViews(View view) {
		cancelView = (TextView) view.findViewById(R.id.cancel_tv);
		clearIcon = (ImageView) view.findViewById(R.id.sjx_iv);
		divider = view.findViewById(R.id.line_view);
		searchInput = (EditText) view.findViewById(R.id.content_tv);
		attentionListView = (ListView) view.findViewById(R.id.attention_lv);
		searchListView = (ListView) view.findViewById(R.id.search_user_lv);
		searchRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeRefreshLayout);

		searchRefreshLayout.setColorSchemeResources(R.color.blue_bright,
				R.color.green_light, R.color.orange_light, R.color.red_light);
		// Both layouts share the color scheme and are set to PULL_FROM_END.
		searchRefreshLayout.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
		searchRefreshLayout.setLoadNoFull(false);

		attentionRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.attentionRefreshLayout);

		attentionRefreshLayout.setColorSchemeResources(R.color.blue_bright,
				R.color.green_light, R.color.orange_light, R.color.red_light);
		attentionRefreshLayout.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
		attentionRefreshLayout.setLoadNoFull(false);
	}

	@Override
	public void bindListeners() {
		// Must be set before the first search, because loadSearchUsers hands this field to the
		// search adapter.
		imageLoadListener = new UserImageLoadListener(SelectUserDialog.this);
		attentionAdapter.setListener(imageLoadListener);
		cancelView.setOnClickListener(new DismissClickListener(SelectUserDialog.this));
		searchInput.addTextChangedListener(new UserSearchTextWatcher(SelectUserDialog.this));
		searchInput.setOnTouchListener(new ClearButtonTouchListener(SelectUserDialog.this));
		searchInput.setOnFocusChangeListener(new FocusColorListener(SelectUserDialog.this));
		// The two lists load more through separate listeners, and each listener keeps to its own
		// page counter.
		attentionRefreshLayout.setOnLoadListener(new AttentionLoadMoreListener(SelectUserDialog.this));
		searchRefreshLayout.setOnLoadListener(new SearchLoadListener(SelectUserDialog.this));

		attentionListView.setOnItemClickListener(new HotStickerClickListener(SelectUserDialog.this));
		searchListView.setOnItemClickListener(new MyStickerClickListener(SelectUserDialog.this));
	}

	/**
	 * An empty URL means there is no current user, and then no request is sent.
	 */
	final void loadAttentionUsers() {
		String url = buildAttentionUrl();
		if (!TextUtils.isEmpty(url)) {
			getHttpClient().get(getAbstractActivity(), url,
					new AttentionUsersHandler(SelectUserDialog.this));
		}
	}

	/**
	 * Example: user id 42 with attentionPage 1 fills the format with 42 and 1 and leaves
	 * attentionPage at 2. With no current user the method returns "" and the page is not advanced.
	 */
	public String buildAttentionUrl() {
		if (getAbstractActivity().getSession().getCurrentUser() != null) {
			String url = String.format(AppConstants.ApiUrls.attentionListUrl(),
					getAbstractActivity().getSession().getCurrentUser().itemId, attentionPage++);
			return url;
		}
		return "";
	}

	/**
	 * Post-increment: right after a reset to 1 the request asks for page 1 and the next load asks
	 * for page 2. searchV goes into the format as given.
	 */
	public String buildSearchUrl(String searchV) {
		String searchPager = String.format(
				AppConstants.ApiUrls.searchUserPageUrl(), searchV, searchPage++);
		return searchPager;
	}

	void loadSearchUsers(String searchV) {
		// The adapter is built on the first search only. searchUsers is replaced just this once,
		// before the adapter wraps it, and is changed in place after that.
		if (searchAdapter == null) {
			searchUsers = new ArrayList<User>();
			searchAdapter = new LabelAdapter(getAbstractActivity(),
					R.layout.label_add_input_search_item, searchUsers);
			searchListView.setAdapter(searchAdapter);
			// Uses the image listener created in bindListeners, so this method must not run before
			// bindListeners.
			searchAdapter.setListener(imageLoadListener);
		}
		String url = buildSearchUrl(searchV);
		getHttpClient().get(getAbstractActivity(), url,
				new SearchUsersHandler(SelectUserDialog.this));

	}

	/**
	 * Implemented by the caller and handed in through show.
	 */
	public interface UserSelectListener {
		void onUserSelected(User user, boolean isCancel);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Queued avatars are loaded before the base class stores the new hint.
		if (isVisibleToUser) {
			flushPendingImages();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	void displayImageOrDefer(RecyclingImageView imageView, ImageRequest imageEntry) {
		if (getUserVisibleHint()) {
			// With a missing request, view or activity there is nothing to load, and nothing is
			// queued.
			if (imageEntry == null || imageView == null
					|| getAbstractActivity() == null) {
				return;
			}
			getAbstractActivity().getImageFetcher().loadImage(imageEntry, imageView);
		} else {
			// The map holds one entry per view, so a recycled view keeps only its latest request.
			pendingImages.put(imageView, imageEntry);
		}
	}

	private void flushPendingImages() {
		for (RecyclingImageView imageView : pendingImages.keySet()) {
			ImageRequest imageEntry = pendingImages.get(imageView);
			getAbstractActivity().getImageFetcher().loadImage(imageEntry, imageView);
		}
		// The map is cleared after the loop, because removing entries while iterating the key set
		// would throw.
		pendingImages.clear();
	}
}

/*
 * Lists users for a label id from the fragment arguments, with pull-down refresh and pull-up
 * load-more. loadUsers builds the paged URL and sends it with a UserListResponseHandler, which
 * fills userList and tags listView "false" on an empty page so LoadMoreListener3 stops asking; a
 * reload resets page to 1 and the tag to "true". Avatar loads are deferred through pendingAvatars
 * while the fragment is not user-visible.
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
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.UserListAdapter;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.view.shapeimageview.CircularImageView;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

@SuppressLint("ResourceAsColor")
public class SearchUserFragment extends BaseFragment2{
	  /**
	   * Rows requested per page, passed as the last URL argument.
	   */
	  protected static final int PAGE_SIZE = 20;
      private  ImageButton backButton;
	  private  ImageButton rightButton;
	  private  TextView titleView;
	  SwipeRefreshLayout refreshLayout;
	  ListView listView;
	  UserListAdapter adapter;
	  private String labelId;
	  final ArrayList<User> userList = new ArrayList<User>();
	  private final WeakHashMap<CircularImageView, ImageRequest> pendingAvatars = new WeakHashMap<CircularImageView, ImageRequest>();
 	  /**
 	   * Page to request next; buildSearchUrl uses it and then advances it, and a failed load-more
 	   * steps it back.
 	   */
 	  protected int page = 1;
 	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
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
		return layoutInflater.inflate(R.layout.fg_search_pager, container, false);
	}

	@Override
	public void initData() {
		// The argument key is spelled lableId, so callers must use exactly that key.
		labelId=getArguments().getString("lableId");
		adapter = new UserListAdapter(activity,R.layout.fg_search_pager, userList);
		adapter.setImageLoader(new AvatarLoadListener(this));
		listView.setAdapter(adapter);
		// The first request is a refresh, so UserListResponseHandler.onFinish hides this spinner.
		refreshLayout.setRefreshing(true);
		loadUsers(true);
	}

	/**
	 * Post-increment: after a reload page is 1, so the URL carries page 1 and size 20 and page
	 * becomes 2; the next load-more asks for page 2.
	 */
	protected String buildSearchUrl() {
		return String.format(AppConstants.ApiUrls.labelUsersUrl(), labelId,page++,PAGE_SIZE);  
    }
	
	void loadUsers(boolean needReload)
	{
		// Resetting the tag to "true" re-enables load-more after an earlier empty page set it to
		// "false".
		if(needReload)
			{page=1;listView.setTag("true");}
		final HttpClient2 client=getHttpClient();
		client.get(activity, buildSearchUrl(), new UserListResponseHandler(this, needReload));
	}

	@Override
	protected void bindView(View view) {
		
	}

	@Override
	public void initListeners() {
		listView.setOnScrollListener(new ScrollStateListener(this));
		refreshLayout.setOnLoadListener(new LoadMoreListener3(this));
		refreshLayout.setOnRefreshListener(new RefreshListener2(this));
		backButton.setOnClickListener(new BackClickListener4(this));
	}

	@Override
	public void initViews(View view) {
		RelativeLayout layout=(RelativeLayout)view.findViewById(R.id.title_main);
  	    layout.setVisibility(View.VISIBLE);
          backButton=(ImageButton)view.findViewById(R.id.title_left);
          rightButton=(ImageButton)view.findViewById(R.id.title_right);
          titleView=(TextView)view.findViewById(R.id.title_txt);
          backButton.setImageResource(R.drawable.top_back_iv);
          rightButton.setVisibility(View.GONE);
		  titleView.setText("达人");
		  listView=(ListView)view.findViewById(R.id.fd_favlist);
		  refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.search_page_swipeRefresh);		  
		  refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light, R.color.red_light);
		  // BOTH enables pull-down refresh and pull-up loading; both listeners are wired in
		  // initListeners.
		  refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		  refreshLayout.setLoadNoFull(false);
		
	}
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onPageSelected(int position) {
		
		
	}
	public MainActivity getMainActivity(){
		return (MainActivity)getActivity();
	}
	
	  void showAvatar(CircularImageView view,ImageRequest request)
	    {
	    	// Offscreen, the request is parked per view, and a later request for the same view
	    	// replaces it.
	    	if(getUserVisibleHint())
	    		getMainActivity().getImageFetcher().loadImage(request, view);
	    	else
	    		pendingAvatars.put(view, request);
	    }
	    
	    @Override
		public void setUserVisibleHint(boolean visible)
	    {
	    	// The flush calls the fetcher directly, so running it before super stores the hint is
	    	// harmless.
	    	if(visible)
	    		flushPendingAvatars();
	    	super.setUserVisibleHint(visible);
	    }
	    
	    private void flushPendingAvatars()
	    {
	    	// Each parked request loads once; the map is then emptied.
	    	for (CircularImageView view : pendingAvatars.keySet())
	        {
	            getMainActivity().getImageFetcher().loadImage(pendingAvatars.get(view),
	                    view);
	        }
	        pendingAvatars.clear();
	    }
	    
	    @Override
	    public void onDestroy()
	    {
	    	pendingAvatars.clear();
	    	super.onDestroy();
	    }
	    @Override
		public void onUserLeave() {
	    	// Leaving the page reloads from page 1 with the spinner shown.
	    	refreshLayout.setRefreshing(true);
	        loadUsers(true);
		}
}

/*
 * Mood screen that builds a fixed grid of nine tiles, requests a label list from the server, and
 * fills the tiles once the list arrives. MoodListHandler appends the parsed tags to moods and
 * sends message 0 to handler; MoodHandler then sets each tile's text, image and icon. Tapping a
 * tile opens the detail page for the tag at the same index. Images go to the home fragment right
 * away while this fragment is user-visible; otherwise they wait in pendingImages until
 * setUserVisibleHint(true).
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Tag;
import com.ixnodor.util.AppConstants.ApiUrls;
import com.ixnodor.view.ui.MoodLayoutView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MoodFragment extends BaseFragment2 {
	
	private TextView titleText;
	private ImageButton backButton,rightButton;
	private GridLayout moodGrid;
	
	/**
	 * Tile views in grid order. Index i here matches index i in moods and in moodDrawables.
	 */
	List<MoodLayoutView> moodViews = new ArrayList<MoodLayoutView>();
	/**
	 * One icon per tile, indexed like moodViews; MoodHandler reads up to index 8, so nine entries
	 * are required.
	 */
	int[] moodDrawables = {
			R.drawable.mood1,R.drawable.mood2,R.drawable.mood3,
			R.drawable.mood4,R.drawable.mood5,R.drawable.mood6,
			R.drawable.mood7,R.drawable.mood8,R.drawable.mood9};
	/**
	 * Appended to by MoodListHandler; the tiles show only entries 0 to 8.
	 */
	List<Tag> moods = new ArrayList<Tag>();
	/**
	 * Image requests held while the fragment is not user-visible. The weak keys let a view that
	 * nothing else references drop out of the map.
	 */
	private final WeakHashMap<RecyclingImageView, ImageRequest> pendingImages = new WeakHashMap<RecyclingImageView, ImageRequest>();
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * MoodHandler's view updates run on that thread.
	 */
	Handler handler = new MoodHandler(this);

	@Override
	public AbstractFragmentActivity getBaseActivity() {
		return getMainActivity();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public HttpClient2 getHttpApi() {
		return getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		return ((MainActivity) this.getActivity());
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.mood_lab_layout, container,false);
	}

	@Override
	public void initData() {
		// The result is not applied here: MoodListHandler stores it and signals handler.
		getHttpApi().get(context, String.format(ApiUrls.labelListUrlForType(), 3,1, 20), new MoodListHandler(this));
	}

	@Override
	protected void afterViewCreated(View view) {
		
		
	}

	@Override
	public void bindListeners() {
		
		backButton.setOnClickListener(new MoodBackClickListener(this));
	}

	

	@Override
	public void initViews(View view) {
		this.backButton = (ImageButton) view.findViewById(R.id.title_left);
		this.titleText = (TextView) view.findViewById(R.id.title_txt);
		this.rightButton = (ImageButton) view.findViewById(R.id.title_right);
		backButton.setImageResource(R.drawable.top_back_iv);
		titleText.setText("心情");
		rightButton.setVisibility(View.GONE);
		this.moodGrid = (GridLayout) view.findViewById(R.id.mood_gridlayout);
		
		// Every tile is a square whose side is half the screen height, regardless of screen width.
		int size = getMainActivity().getScreenHeight()/2;
		for (int i = 0; i < 9; i++) {
			MoodLayoutView moodView = new MoodLayoutView(context);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.height = size;
			params.width = params.height;
		    params.setGravity(Gravity.FILL);
			moodView.setLayoutParams(params);		
			moodViews.add(moodView);
			moodGrid.addView(moodView);
			// The listener keeps index i and reads moods only at click time, so it works with tags
			// that arrive after the grid is built.
			moodView.setOnClickListener(new MoodItemClickListener(this, i));
		}
	}

	@Override
	public void onScrollStateChanged2(int i) {
		
		
	}

	@Override
	public void onUserLeave() {
		
		
	}

	@Override
	public boolean onKeyEvent(int i, KeyEvent keyEvent) {
		
		return false;
	}
	
    /**
     * Does nothing when the fragment is detached. While it is hidden, the request is stored and
     * replaces any earlier request for the same view.
     */
    public void displayImage(ImageRequest request, RecyclingImageView imageView){
        if (getMainActivity() != null){
            if (getUserVisibleHint()) {
                getMainActivity().getHomeFragment().displayImage(imageView, request);
            }else{
                pendingImages.put(imageView, request);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The entries are copied and the map is cleared before any load starts, so the loop never
        // walks the weak map while it changes.
        if (isVisibleToUser && getMainActivity() != null && !pendingImages.isEmpty()) {
            List<Map.Entry<RecyclingImageView, ImageRequest>> entries = new ArrayList<Map.Entry<RecyclingImageView, ImageRequest>>(pendingImages.entrySet());
            pendingImages.clear();
            for (Map.Entry<RecyclingImageView, ImageRequest> entry : entries) {
                getMainActivity().getHomeFragment().displayImage(entry.getKey(), entry.getValue());
            }
        }
    }
	
}

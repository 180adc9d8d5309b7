/*
 * Shows a grid of local images from a MediaListLoader and lets the user pick up to a per-type
 * maximum of them. initViews must run before initData and the loader callbacks, because those use
 * gridView and progressBar. initData sets the limit from the "tplus_pic_type" argument, attaches
 * the adapter and starts the loader. The loader callbacks switch the progress bar and refill the
 * adapter. Taps change selectedPaths and selectedPositions together. The clear and confirm
 * listeners in this package read and reset these package-private fields directly.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.ixnodor.R;
import com.ixnodor.activity.CameraActivity;
import com.ixnodor.adapter.ThumbnailGridAdapter;
import com.ixnodor.loader.MediaListLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumFragment extends BaseFragment
	implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener
{

	private MediaListLoader albumLoader;
	private GridView gridView;
	private ProgressBar progressBar;

	private ImageButton backButton;
	private TextView titleView;
	RelativeLayout selectedLayout;
	private ImageButton cancelButton;
	private ImageButton okButton;
	private TextView selectedCountText;
	/**
	 * Indexed by grid position; onItemClick looks paths up here.
	 */
	private List<ImageRequest> albums = new ArrayList();
	/**
	 * Most images that can be selected; set in initData.
	 */
	private int maxCount = 0;

	ThumbnailGridAdapter adapter = null;
	/**
	 * Paths and grid positions of the selection, added and removed as pairs.
	 */
	ArrayList<String> selectedPaths = new ArrayList();
	/**
	 * This list object is passed to the adapter in initData, so the adapter sees every change made
	 * to it here.
	 */
	ArrayList<Integer> selectedPositions = new ArrayList();
	/**
	 * Stays -1 until initData reads the argument; confirm sends it back unchanged.
	 */
	int pictureType = -1;

	@Override
	public AbstractFragmentActivity getAbstractActivity()
	{
		return getCameraActivity();
	}

	@Override
	public void onLoadFinished(Loader loader, Object result)
	{
		onAlbumsLoaded(loader, (List)result);
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// Built once per fragment instance; onCreateLoader returns this same object instead of
		// creating a new loader.
		albumLoader = new MediaListLoader(getCameraActivity(), null);
	}

	@Override
	public Loader<List<ImageRequest>> onCreateLoader(int id, Bundle bundle) {
		// Depends on initViews having set progressBar before the loader is created.
		progressBar.setVisibility(View.VISIBLE);
		Log.i("albumloader", (new StringBuilder()).append(this).append("   ").append("onCreateLoader").toString());
		return albumLoader;
	}

	/**
	 * Replaces albums and the grid's items with a copy of the result (a loader delivers again
	 * when the screen restarts). onItemClick reads paths from albums by grid position, so albums
	 * must follow the grid.
	 */
	public void onAlbumsLoaded(Loader<List<ImageRequest>> loader, List<ImageRequest> list)
	{
		progressBar.setVisibility(View.GONE);

		List<ImageRequest> loadedAlbums = new ArrayList<>();
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
			loadedAlbums.add((ImageRequest)iterator.next());
		this.albums = loadedAlbums;
		this.adapter.clear();
		this.adapter.addAll(this.albums);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader loader) {
		progressBar.setVisibility(View.GONE);
		// Detaches the adapter so the grid stops showing items from the reset loader.
		gridView.setAdapter(null);
	}

	@Override
	public HttpClient2 getHttpClient()
	{
		// Returns null; nothing in this class issues HTTP requests.
		return null;
	}

	public CameraActivity getCameraActivity() {
		// The cast requires a CameraActivity host; any other activity throws ClassCastException
		// here.
		return (CameraActivity) getActivity();
	}

	@Override
	public String getPageTitle()
	{
		return null;
	}

	@Override
	public View createView(LayoutInflater layoutinflater, ViewGroup viewgroup)
	{
		return layoutinflater.inflate(R.layout.fg_localalbum_grid, viewgroup, false);
	}

	@Override
	public void initData()
	{
		// A missing argument gives -1. Type 1 allows 6 images; type 2 or any other value allows 1.
		pictureType = getArguments().getInt("tplus_pic_type", -1);
		if (pictureType == 1)
		{
			maxCount = 6;
		} else if (pictureType == 2)
		{
			maxCount = 1;
		} else
		{
			maxCount = 1;
		}
		adapter = new ThumbnailGridAdapter(getCameraActivity(), selectedPositions, R.layout.detail_item, albums);
		gridView.setAdapter(adapter);
		// initLoader creates the loader under this id or reconnects to an existing one, and its
		// callbacks come back to this fragment.
		getLoaderManager().initLoader(0x3ade68b1, null, this);
		// Both lists are cleared after the adapter is built; it holds the same selectedPositions
		// object, so it also sees the empty selection.
		selectedPaths.clear();
		selectedPositions.clear();
	}

	@Override
	protected void onViewInflated(View view)
	{
	}

	@Override
	public void bindClickListeners()
	{
		gridView.setOnItemClickListener(this);
		backButton.setOnClickListener(new AlbumBackClickListener(this));
		cancelButton.setOnClickListener(new ClearSelectionClickListener(this));
		okButton.setOnClickListener(new ConfirmSelectionClickListener(this));
	}

	@Override
	public void initViews(View view)
	{
		gridView = (GridView)view.findViewById(R.id.grid_view);
		progressBar = (ProgressBar)view.findViewById(R.id.mainprogressBar1);
		backButton = (ImageButton)view.findViewById(R.id.title_left);
		backButton.setImageResource(R.drawable.title_back_step);
		titleView = (TextView)view.findViewById(R.id.title_txt);
		titleView.setText("\u76F8\u518C");
		selectedLayout = (RelativeLayout)view.findViewById(R.id.selected_layout);
		cancelButton = (ImageButton)view.findViewById(R.id.selected_cancel);
		okButton = (ImageButton)view.findViewById(R.id.selected_ok);
		selectedCountText = (TextView)view.findViewById(R.id.selected_num);
	}

	@Override
	public void onScrollStateChanged2(int i)
	{
	}

	@Override
	public void onUserLeave()
	{
	}

	@Override
	public boolean onKeyEvent(int i, KeyEvent keyevent)
	{
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id)
	{
		// Cover overlay of the tapped cell, shown while the item is selected and hidden otherwise.
		FrameLayout imagelyt = (FrameLayout)v.findViewById(R.id.item_layout_cover);
		// The first pick needs no limit check, because maxCount is at least 1.
		if (selectedPaths.size() == 0) {
			imagelyt.setVisibility(View.VISIBLE);
			selectedPaths.add((albums.get(position)).getPath());
			selectedPositions.add(Integer.valueOf(position));
		} else {
			// Membership is tested by path, so a second tap deselects. With maxCount 1: tapping A
			// selects it, tapping B returns early and changes nothing, and tapping A again removes
			// it.
			if (!selectedPaths.contains((albums.get(position)).getPath())) {
				if (selectedPaths.size() < maxCount) {
					selectedPaths.add((albums.get(position)).getPath());
					selectedPositions.add(Integer.valueOf(position));
					imagelyt.setVisibility(View.VISIBLE);
				} else
					return;
			} else
			{
				selectedPaths.remove((albums.get(position)).getPath());
				// Integer.valueOf makes this remove(Object), which removes by value; passing a
				// plain int would call remove(int) and remove by index instead.
				selectedPositions.remove(Integer.valueOf(position));
				imagelyt.setVisibility(View.GONE);
			}
		}

		// The bar shows the count and the limit. For example, two picks of type 1 show the plural
		// text for 2, followed by /6.
		if (selectedPaths.size() == 0) {
			selectedLayout.setVisibility(View.GONE);
		} else {
			selectedLayout.setVisibility(View.VISIBLE);
			String str = getResources().getQuantityString(R.plurals.number_of_items_selected, selectedPaths.size(), Integer.valueOf(selectedPaths.size()));
			selectedCountText.setText((new StringBuilder()).append(str).append("/").append(maxCount).toString());
		}
	}
}

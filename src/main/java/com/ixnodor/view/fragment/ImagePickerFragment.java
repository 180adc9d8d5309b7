/*
 * Lets the user pick local pictures from a grid for the picker activity. LoaderManager runs
 * MediaListLoader, and its result fills the images list behind the adapter. Each tap adds or drops
 * a picture in two parallel lists, one of paths and one of grid positions. The adapter holds the
 * positions list itself, so every change is followed by notifyDataSetChanged and a refresh of the
 * counter bar. The lifecycle calls initViews, then initData, then bindListeners, and initData
 * needs the views that initViews found.
 */
package com.ixnodor.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.model.ImageRequest;
import com.ixnodor.R;
import com.ixnodor.activity.MultipleImgPickerActivity;
import com.ixnodor.adapter.ThumbnailGridAdapter;
import com.ixnodor.loader.MediaListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the local pictures for MultipleImgPickerActivity. Up to
 * MultipleImgPickerActivity.maxSelectCount of them are picked; confirming hands them back with
 * result code 4: "path" is the first picked (the one edited as the cover), "custom_images" the
 * others in the order picked (MainActivity passes both on to PublishActivity for request 3).
 */
public class ImagePickerFragment extends BaseFragment2
	implements LoaderManager.LoaderCallbacks<List<ImageRequest>>, AdapterView.OnItemClickListener, View.OnClickListener {

	/** The result code MainActivity.onActivityResult expects for request 3. */
	public static final int RESULT_PICKED = 4;

	private GridView gridView;
	private ProgressBar progressBar;
	private ImageButton backButton;
	RelativeLayout selectedLayout;
	private ImageButton cancelButton;
	private ImageButton okButton;
	private TextView selectedCountText;

	/**
	 * The grid's backing list; the adapter is given this same list, so reloads fill it in place.
	 */
	private final List<ImageRequest> images = new ArrayList<ImageRequest>();
	ThumbnailGridAdapter adapter;
	/** Picked paths and their grid positions, kept in step. */
	final ArrayList<String> selectedPaths = new ArrayList<String>();
	final ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	/**
	 * Read from MultipleImgPickerActivity.maxSelectCount on each initData, not fixed at
	 * construction.
	 */
	private int maxCount;

	public MultipleImgPickerActivity getPickerActivity() {
		return (MultipleImgPickerActivity) getActivity();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_localalbum_grid, container, false);
	}

	@Override
	public void initViews(View view) {
		gridView = (GridView) view.findViewById(R.id.grid_view);
		progressBar = (ProgressBar) view.findViewById(R.id.mainprogressBar1);
		backButton = (ImageButton) view.findViewById(R.id.title_left);
		((TextView) view.findViewById(R.id.title_txt)).setText("相册");
		selectedLayout = (RelativeLayout) view.findViewById(R.id.selected_layout);
		cancelButton = (ImageButton) view.findViewById(R.id.selected_cancel);
		okButton = (ImageButton) view.findViewById(R.id.selected_ok);
		selectedCountText = (TextView) view.findViewById(R.id.selected_num);
	}

	@Override
	public void initData() {
		maxCount = MultipleImgPickerActivity.maxSelectCount;
		// A fresh view starts with nothing picked and the counter bar hidden.
		selectedPaths.clear();
		selectedPositions.clear();
		selectedLayout.setVisibility(View.GONE);
		// The adapter reads selectedPositions directly to mark the picked cells, so it sees
		// changes only after notifyDataSetChanged.
		adapter = new ThumbnailGridAdapter(getPickerActivity(), selectedPositions, R.layout.detail_item, images);
		gridView.setAdapter(adapter);
		// initLoader calls onCreateLoader only when no loader with this id exists; otherwise it
		// reuses the running one and delivers its result.
		getLoaderManager().initLoader(MediaListLoader.LOADER_ID, null, this);
	}

	@Override
	public void bindListeners() {
		gridView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public Loader<List<ImageRequest>> onCreateLoader(int id, Bundle args) {
		progressBar.setVisibility(View.VISIBLE);
		return new MediaListLoader(getPickerActivity(), null);
	}

	@Override
	public void onLoadFinished(Loader<List<ImageRequest>> loader, List<ImageRequest> result) {
		progressBar.setVisibility(View.GONE);
		// The whole list is replaced on each load, and a null result leaves the grid empty.
		images.clear();
		if (result != null) {
			images.addAll(result);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<List<ImageRequest>> loader) {
		// A reset only hides the progress bar; the images already shown stay in the list.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The path identifies a pick, so the same picture at another position counts as already
		// picked.
		String path = images.get(position).getPath();
		// A picked picture is dropped again; a new one is taken while below the limit.
		if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
			// Integer.valueOf makes this remove the element equal to the position, not the element
			// at that index.
			selectedPositions.remove(Integer.valueOf(position));
		} else if (selectedPaths.size() < maxCount) {
			selectedPaths.add(path);
			selectedPositions.add(Integer.valueOf(position));
		} else {
			// At the limit a new tap is ignored, with no redraw and no message.
			return;
		}
		adapter.notifyDataSetChanged();
		showSelectedCount();
	}

	private void showSelectedCount() {
		if (selectedPaths.size() == 0) {
			selectedLayout.setVisibility(View.GONE);
		} else {
			selectedLayout.setVisibility(View.VISIBLE);
			String str = getResources().getQuantityString(R.plurals.number_of_items_selected,
					selectedPaths.size(), Integer.valueOf(selectedPaths.size()));
			// With 2 picked and a limit of N, this shows the plural text for 2, followed by "/N".
			selectedCountText.setText(str + "/" + maxCount);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			getPickerActivity().finish();
			break;
		case R.id.selected_cancel:
			selectedPaths.clear();
			adapter.clearSelection();
			adapter.notifyDataSetChanged();
			showSelectedCount();
			break;
		case R.id.selected_ok:
			// Confirming with nothing picked neither sets a result nor closes the activity.
			if (selectedPaths.isEmpty()) {
				return;
			}
			Intent intent = new Intent();
			// With A, B and C picked in that order, "path" is A and "custom_images" is [B, C]; a
			// single pick gives an empty list.
			intent.putExtra("path", selectedPaths.get(0));
			intent.putStringArrayListExtra("custom_images",
					new ArrayList<String>(selectedPaths.subList(1, selectedPaths.size())));
			getPickerActivity().setResult(RESULT_PICKED, intent);
			getPickerActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}
}

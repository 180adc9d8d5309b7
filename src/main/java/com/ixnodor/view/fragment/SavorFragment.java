/*
 * Shows a grid of interest categories and lets the user pick at least three before submitting.
 * setupTexts reads the user_type argument and requests the list, which SavorListCallback copies
 * into items and shows through a SavorAdapter. SavorItemClickListener toggles picks in selectedIds
 * and selectedPositions, which getView reads for each cell's tag. CommitClickListener sends the
 * ids, and InterestCommitCallback uses userType to choose the next screen. gridView and
 * commitButton are found in initViews, so it must run before listeners are bound or the list
 * arrives.
 */
package com.ixnodor.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.util.DensityUtil;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.model.TopicInfo;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SavorFragment extends BaseFragment2 {

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getLoginActivity();
	}

	@Override
	public void onScrollStateChanged2(int scrollState) {

	}

	@Override
	public void onUserLeave() {

	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getLoginActivity().getClient();
	}

	public LoginActivity getLoginActivity() {
		return (LoginActivity) getActivity();
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		return this.layoutInflater.inflate(R.layout.fg_savor_layout, viewGroup,
				false);
	}

	@Override
	public void setupTexts() {
		// Bundle.getInt returns 0 when the key is absent, which the commit callback treats as user
		// type 0.
		userType = getArguments().getInt("user_type");
		getHttpClient().get(getLoginActivity(),
				AppConstants.ApiUrls.interestCateListUrl(),
				new SavorListCallback(this));

	}

	@Override
	protected void onViewInflated(View view) {

	}

	@Override
	public void bindClickListeners() {
		gridView.setOnItemClickListener(new SavorItemClickListener(
				this));
		commitButton.setOnClickListener(new CommitClickListener(
				this));
	}

	GridView gridView;
	SavorAdapter adapter;
	/**
	 * SavorItemClickListener keeps both lists in step: positions drive the tags in getView, and
	 * ids are what gets submitted.
	 */
	ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	ArrayList<Long> selectedIds = new ArrayList<Long>();
	private TextView commitButton;
	/**
	 * Holds a copy of the last loaded list, used to map a clicked position to its id.
	 */
	ArrayList<TopicInfo> items = new ArrayList<TopicInfo>();
	int userType = -1;

	/**
	 * The isAdded check skips styling when a network callback arrives after detach, since
	 * getResources needs an attached fragment.
	 */
	void updateCommitButton(boolean isCommit) {
		if (isCommit) {
			if (isAdded()) {
				commitButton.setBackgroundColor(getResources().getColor(
						R.color.main_color));
				commitButton.setEnabled(true);
				commitButton.setTextColor(getResources().getColor(
						R.color.WHITE));
			}
		} else {
			if (isAdded()) {
				commitButton.setBackgroundColor(getResources().getColor(
						R.color.gray_light_line));
				commitButton.setEnabled(false);
				commitButton.setTextColor(getResources().getColor(
						R.color.gray_subsidiary));
			}
		}
	}

	@Override
	public void initViews(View view) {
		gridView = (GridView) view.findViewById(R.id.savor_grid_view);
		commitButton = (TextView) view.findViewById(R.id.commit_btn);
	}

	// joins the ids with commas
	String buildIdsString(List<Long> ids) {
		StringBuilder builder = new StringBuilder();

		Iterator<Long> iterator = ids.iterator();
		while (iterator.hasNext()) {
			Long val = iterator.next();
			builder.append(val + ",");
		}

		// Drops the final comma, so ids 3 and 7 give "3,7," and then "3,7"; at least one id is
		// expected.
		builder.replace(builder.length() - 1, builder.length(), "");
		return builder.toString();
	}

	class SavorAdapter extends ArrayAdapter<TopicInfo> {

		private LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/**
		 * Clears only the positions; selectedIds are left as they are.
		 */
		public void clearSelection() {
			selectedPositions.clear();
		}

		public SavorAdapter(final Context context, final int textViewResourceId,
				final List<TopicInfo> resource) {
			super(context, textViewResourceId, resource);
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			TopicInfo info = getItem(position);
			// three columns across the screen width minus 64dp
			int imgWidthHeight = (getLoginActivity().getScreenWidth() - DensityUtil
					.dip2px(getLoginActivity(), 64.0F)) / 3;
			// If 64 dp comes to 192 px on a 1080 px screen, each cell is (1080-192)/3 = 296 px
			// square.
			ViewHolder holder;
			View view;
			// Sizes are set only when a row is inflated; recycled rows keep their square cover and
			// tag overlay.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.fg_savor_item, parent, false);
				holder.cover = (RecyclingImageView) view
						.findViewById(R.id.savor_cover_img);
				FrameLayout.LayoutParams para3 = (FrameLayout.LayoutParams) holder.cover
						.getLayoutParams();
				para3.width = imgWidthHeight;
				para3.height = para3.width;
				holder.cover.setLayoutParams(para3);

				View view2 = view.findViewById(R.id.tag_view);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view2.getLayoutParams();
				params.width = imgWidthHeight;
				params.height = params.width;
				view2.setLayoutParams(params);

				holder.tag = (ImageView) view.findViewById(R.id.savor_tag);
				holder.name = (TextView) view.findViewById(R.id.savor_name);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// The image is requested on every bind, cached in a file named by cacheKey under the
			// data directory and sized to the cell.
			ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), info.cacheKey));
			request.setSize(imgWidthHeight, imgWidthHeight);
			request.setCompressFormat(Bitmap.CompressFormat.JPEG);
			request.setUrl(info.surfaceImageUrl);
			request.setDefaultResId(R.drawable.default_user_icon);
			loadImage(holder.cover, request);
			holder.name.setText(info.name);
			// The tag is set on every bind because a recycled row keeps the visibility from its
			// earlier position.
			if (selectedPositions.size() == 0) {
				holder.tag.setVisibility(View.GONE);
			} else {
				if (selectedPositions.contains(position)) {
					holder.tag.setVisibility(View.VISIBLE);
				} else {
					holder.tag.setVisibility(View.GONE);
				}
			}
			return view;
		}

	}

	@Override
	public boolean isCacheEnabled() {
		return false;
	}

	/**
	 * Caches one row's views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		// 兴趣标签
		private RecyclingImageView cover;
		private ImageView tag;
		private TextView name;
	}

}

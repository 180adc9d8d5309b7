/*
 * Shows the user's liked stickers as a grid, loaded 20 per page from the praise list endpoint and
 * extended when the user pulls from the end of the list. initData registers a broadcast receiver,
 * binds the adapter to the shared stickers list and loads page one; add and delete broadcasts then
 * edit that list in place. showStickerDialog opens a full-screen popup with a square preview, a
 * like toggle and a select button wired to helper listeners that call back into toggleLike,
 * notifySelected and the popup. The receiver is unregistered in onDestroy.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.BitmapUtil;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.adapter.StickerPagerAdapter;
import com.ixnodor.model.Sticker;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.ui.DrawableCenterTextView;
import com.ixnodor.view.ui.GridViewWithHeaderAndFooter;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class StickerPageFragment extends BaseFragment2 {

	public interface StickerSelectListener {
		void onStickerSelected(Sticker sticker);
	}

	protected GridViewWithHeaderAndFooter gridView;
	/**
	 * Backing list of stickerAdapter; the receiver and the loading code change it in place and
	 * then notify the adapter.
	 */
	ArrayList<Sticker> stickers = new ArrayList<Sticker>();
	/**
	 * Number of the next page to request; buildPageUrl reads and then increments it.
	 */
	protected int page = 1;

	StickerPagerAdapter stickerAdapter;

	private StickerSelectListener selectListener;
	/**
	 * Registered in initData and unregistered in onDestroy; stays null if initData never ran.
	 */
	private StickerReceiver stickerReceiver = null;

	PopupWindow popupWindow = null;
	SwipeRefreshLayout refreshLayout;

	@Override
	public AbstractFragmentActivity getAbstractActivity() {
		return getHostActivity();
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	public void setOnStickerSelectListener(StickerSelectListener selectListener) {
		this.selectListener = selectListener;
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
		return getHostActivity().getHttpClient();
	}

	public AbstractActivity getHostActivity() {
		return (AbstractActivity) getActivity();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_sticker_pager_layout, container, false);
	}

	@Override
	public void initData() {
		registerStickerReceiver();
		stickerAdapter = new StickerPagerAdapter(getHostActivity(), R.layout.stickers_pager_item, stickers);
		gridView.setAdapter(stickerAdapter);
		// A ColorDrawable of 0 is fully transparent, so tapped cells show no highlight.
		gridView.setSelector(new ColorDrawable(0));

		// The refresh spinner is shown before the first request, which is a reset load.
		refreshLayout.setRefreshing(true);
		loadStickers(true);
	}

	private void registerStickerReceiver() {
		stickerReceiver = new StickerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixnodor.add.sticker.action");
		filter.addAction("com.ixnodor.delete.sticker.action");
		// On API 33 and above the receiver is registered as not exported, so broadcasts sent by
		// other apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getHostActivity().registerReceiver(stickerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getHostActivity().registerReceiver(stickerReceiver, filter);
		}
	}

	private void unregisterStickerReceiver() {
		// Either can be null here: the activity once detached, the receiver if initData never ran.
		if (getHostActivity() != null && stickerReceiver != null) {
			getHostActivity().unregisterReceiver(stickerReceiver);
		}
	}

	private class StickerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.ixnodor.add.sticker.action".equals(intent.getAction())) {
				Sticker data = (Sticker) intent.getSerializableExtra("sticker_bean");
				// New stickers go to the top of the grid.
				stickers.add(0, data);
				stickerAdapter.notifyDataSetChanged();
			} else if ("com.ixnodor.delete.sticker.action".equals(intent.getAction())) {
				Sticker data = (Sticker) intent.getSerializableExtra("sticker_bean");
				Sticker tmp = null;
				// Matches by id instead of object identity because the sticker arrives as a
				// deserialized copy; if several match, the last one is removed, and only that one.
				for (Sticker sticker : stickers) {
					if (sticker.id.equals(data.id))
						tmp = sticker;
				}
				if (tmp != null) {
					stickers.remove(tmp);
					stickerAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	public String buildPageUrl() {
		// Post-increment: with page 1 the URL is built from 1 and 20 and page becomes 2, so the
		// next call asks for page 2.
		return String.format(ApiUrls.praiseStickerListUrl(), page++, 20);
	}

	void loadStickers(boolean reset) {
		// A reset restarts at page 1 and sets the grid tag back to "true"; the same reset flag
		// goes to StickerPageHandler with this fragment.
		if (reset) {
			page = 1;
			gridView.setTag("true");
		}
		String url = buildPageUrl();
		getHttpClient().get(context, url, new StickerPageHandler(this, reset));

	}

	@Override
	protected void onViewInflated(View parent) {
	}

	@Override
	public void bindClickListeners() {
		refreshLayout.setOnLoadListener(new StickerLoadMoreListener(this));
		gridView.setOnItemClickListener(new StickerItemClickListener(this));
	}

	@Override
	public void initViews(View parent) {
		gridView = (GridViewWithHeaderAndFooter) parent.findViewById(R.id.sticker_grid_view);
		refreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light,
				R.color.red_light);
		refreshLayout.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
		refreshLayout.setLoadNoFull(false);
	}

	void showStickerDialog(Sticker sticker, AbstractActivity context) {
		View dialogview = LayoutInflater.from(context).inflate(R.layout.sticker_dialog_view, null);
		// Example: a 1080 px wide screen at density 3 gives 1080 − 375 = 705 px for the square
		// preview, and the dialog box is 705 + 210 = 915 px tall.
		int screenShotSize = context.getScreenWidth() - DensityUtil.dip2px(context, 125.0F);
		ImageView cancelImageView = (ImageView) dialogview.findViewById(R.id.cancel);

		RecyclingImageView image = (RecyclingImageView) dialogview.findViewById(R.id.sticker_view);
		// The preview is cached in the data directory under viewKey and fetched from viewUrl when
		// absent.
		ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), sticker.viewKey));
		request.setCompressFormat(Bitmap.CompressFormat.JPEG);
		request.setUrl(sticker.viewUrl);
		request.setSize(screenShotSize, screenShotSize);
		context.getImageFetcher().loadImage(request, image);

		RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) image.getLayoutParams();
		imageLp.height = screenShotSize;
		imageLp.width = screenShotSize;
		image.setLayoutParams(imageLp);

		RelativeLayout dialogLayout = (RelativeLayout) dialogview.findViewById(R.id.sticker_dialog_layout);
		RelativeLayout.LayoutParams dialogLp = (RelativeLayout.LayoutParams) dialogLayout.getLayoutParams();
		dialogLp.width = screenShotSize;
		dialogLp.height = screenShotSize + DensityUtil.dip2px(context, 70.0F);
		dialogLayout.setLayoutParams(dialogLp);

		DrawableCenterTextView likeBtn = (DrawableCenterTextView) dialogview.findViewById(R.id.like_btn);
		updateLikeButton(likeBtn, sticker.praise);
		TextView selectBtn = (TextView) dialogview.findViewById(R.id.selected_btn);
		// set onclicklisteners

		cancelImageView.setOnClickListener(new StickerCloseClickListener(this));
		// Two separate listeners: one for the cancel icon and one for taps anywhere on the dialog
		// view.
		dialogview.setOnClickListener(new StickerDismissClickListener(this));
		likeBtn.setOnClickListener(new PagerLikeClickListener(this, sticker, likeBtn));
		selectBtn.setOnClickListener(new PagerSelectClickListener(this, sticker));

		// Full-screen and focusable so it takes touches and the back key; the reference is kept in
		// popupWindow for later use.
		popupWindow = new PopupWindow(dialogview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PagerPopupDismissListener(this));

		// A background drawable is set because older platform versions dismiss a PopupWindow on
		// outside touch or back press only when it has one.
		Bitmap background = BitmapUtil.decodeResource(this.context, R.drawable.transparent_bg);
		BitmapDrawable db = new BitmapDrawable(background);
		popupWindow.setBackgroundDrawable(db);
		// Centered over the activity's content view.
		popupWindow.showAtLocation((View) context.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
	}

	void updateLikeButton(DrawableCenterTextView likeBtn, boolean praise) {
		if (praise) {
			likeBtn.setText("已收藏");
			Drawable likeSelected = getResources().getDrawable(R.drawable.sticker_like_selected_btn);
			// setCompoundDrawables draws nothing unless bounds are set, so each drawable is sized
			// to its minimum dimensions first.
			likeSelected.setBounds(0, 0, likeSelected.getMinimumWidth(), likeSelected.getMinimumHeight());
			likeBtn.setCompoundDrawables(likeSelected, null, null, null);
		} else {
			likeBtn.setText("收藏");
			Drawable likeNormal = getResources().getDrawable(R.drawable.sticker_like_normal_btn);
			likeNormal.setBounds(0, 0, likeNormal.getMinimumWidth(), likeNormal.getMinimumHeight());
			likeBtn.setCompoundDrawables(likeNormal, null, null, null);
		}
	}

	void toggleLike(final Sticker sticker, final DrawableCenterTextView likeBtn) {
		// The button shows the new state at once, before the server answers.
		final boolean praise = !sticker.praise;

		updateLikeButton(likeBtn, praise);
		RequestParams params = new RequestParams();
		params.put("id", sticker.id);
		String url;
		// The URL follows the current state: an already liked sticker is unliked, otherwise liked;
		// sticker.praise itself is not changed here, and the handler receives the sticker and
		// button.
		if (sticker.praise)
			url = ApiUrls.praiseStickerDelUrl();
		else
			url = ApiUrls.praiseStickerUrl();
		getHttpClient().post(getHostActivity(), url, params, new PagerLikeRequestHandler(this, sticker, likeBtn));

	}

	void notifySelected(Sticker sticker) {
		// Without a listener a selection is silently dropped.
		if (selectListener != null) {
			selectListener.onStickerSelected(sticker);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterStickerReceiver();
	}
}

/*
 * Shows stickers in a paged, pull-to-load grid and opens a full-screen preview popup for the
 * tapped one. initData binds the adapter to the stickers list and starts a refresh. loadStickers
 * requests a page built by nextPageUrl, and StickerGridListHandler appends it. The preview's like
 * button runs toggleLike and PreviewLikeRequestHandler, and its select button reaches the
 * StickerSelectedListener. Helper classes in the package read and write stickers, page, adapter,
 * refreshLayout and previewPopup directly.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.ui.DrawableCenterTextView;
import com.ixnodor.view.ui.GridViewWithHeaderAndFooter;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class StickerGridFragment extends BaseFragment{
	/**
	 * loadStickers(true) sets this grid's tag to "true"; the load-more listener skips fetching
	 * only while the tag equals "false".
	 */
	protected GridViewWithHeaderAndFooter gridView;
	SwipeRefreshLayout refreshLayout;
	StickerPagerAdapter adapter;
	/**
	 * Backing list shared by the adapter, by the handler that appends each page, and by the item
	 * click listener that indexes it by position.
	 */
	ArrayList<Sticker> stickers = new ArrayList<Sticker>();
	/**
	 * Number of the next page to request. nextPageUrl reads it and then increments it, and a
	 * failed load-more steps it back.
	 */
	protected int page = 1;
	PopupWindow previewPopup = null;
	/**
	 * Receiver of select events; it stays null until setStickerSelectedListener is called, and
	 * dispatchSelected skips it while null.
	 */
	private StickerSelectedListener listener;

	public interface StickerSelectedListener {
		void onStickerSelected(Sticker sticker);
	}

	@Override
	public AbstractFragmentActivity getAbstractActivity() {
		return getHostActivity();
	}

	public void setStickerSelectedListener(StickerSelectedListener l) {
		this.listener = l;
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
	public String getPageTitle() {
		return null;
	}

	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
		return layoutInflater.inflate(R.layout.fg_sticker_pager_layout, parent,false);
	}

	@Override
	public void initData() {
		adapter = new StickerPagerAdapter(getHostActivity(),R.layout.stickers_pager_item, stickers);
		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(0));
		// The spinner is shown by hand for the first load; StickerGridListHandler.onFinish turns
		// it off because refresh is true.
		refreshLayout.setRefreshing(true);
		loadStickers(true);

	}

	public String nextPageUrl() {
		// Post-increment: with page at 1 the URL is built for page 1 and page becomes 2, so each
		// call advances one page. 20 is passed as the format's second argument.
		return String.format(AppConstants.ApiUrls.commonStickerListUrl(), page++, 20);
	}

	void loadStickers(boolean refresh) {
		if (refresh) {
			page = 1;
			gridView.setTag("true");
		}

		String url = nextPageUrl();

		// The handler gets the refresh flag so it knows which spinner to stop and whether to roll
		// page back on failure.
		getHttpClient().get(context, url, new StickerGridListHandler(this, refresh));
	}

	@Override
	protected void onViewInflated(View inflatedView) {

	}

	@Override
	public void bindClickListeners() {
		refreshLayout.setOnLoadListener(new StickerGridLoadMoreListener(this));
		gridView.setOnItemClickListener(new StickerGridItemClickListener(this));
	}

	@Override
	public void initViews(View v) {
		gridView = (GridViewWithHeaderAndFooter) v.findViewById(R.id.sticker_grid_view);
		refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.blue_bright, R.color.green_light, R.color.orange_light, R.color.red_light);
		// Pulling from the end of the grid is the gesture that fires the load listener set in
		// bindClickListeners.
		refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		refreshLayout.setLoadNoFull(false);
	}

	/**
	 * Builds a focusable full-screen popup showing one sticker as a square image, with like,
	 * select and cancel controls. The image is loaded by the host's image loader from
	 * sticker.viewUrl, with a file under the data dir named by sticker.viewKey. Each open creates
	 * a new PopupWindow and stores it in previewPopup.
	 */
	void showPreviewDialog(Sticker sticker, AbstractActivity context2) {
		LayoutInflater inflater = LayoutInflater.from(context2);
		View layout = inflater.inflate(R.layout.sticker_dialog_view, null);
		
		// Example: a 1080px-wide screen at density 3 gives roughly 1080 - 375 = 705px per side.
		int imageSize = context2.getScreenWidth() - DensityUtil.dip2px(context2, 125f);
		
		ImageView cancelBtn = (ImageView) layout.findViewById(R.id.cancel);
		
		RecyclingImageView imageView = (RecyclingImageView) layout.findViewById(R.id.sticker_view);
		ImageRequest request1 = new ImageRequest(new File(StoragePaths.getDataDir(), sticker.viewKey));
		request1.setCompressFormat(Bitmap.CompressFormat.JPEG);
		request1.setUrl(sticker.viewUrl);
		request1.setSize(imageSize, imageSize);
		context2.getImageLoader().loadImage(request1, imageView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		params.height = imageSize;
		params.width = imageSize;
		imageView.setLayoutParams(params);

		//弹出层尺寸随表情图片尺寸设置
		RelativeLayout stickerDialogLayout = (RelativeLayout) layout.findViewById(R.id.sticker_dialog_layout);
		RelativeLayout.LayoutParams dialogLayoutParams = (RelativeLayout.LayoutParams) stickerDialogLayout.getLayoutParams();
		dialogLayoutParams.width = imageSize;
		// The dialog box is as wide as the image and 70dp taller, e.g. 705px wide and about 915px
		// tall at density 3.
		dialogLayoutParams.height = imageSize + DensityUtil.dip2px(context2, 70f);
		stickerDialogLayout.setLayoutParams(dialogLayoutParams);

		DrawableCenterTextView likeButton = (DrawableCenterTextView) layout.findViewById(R.id.like_btn);
		setLikeState(likeButton,sticker.praise);
		TextView selectedButton = (TextView) layout.findViewById(R.id.selected_btn);
		
		cancelBtn.setOnClickListener(new PreviewCancelClickListener(this));
		layout.setOnClickListener(new PreviewBackgroundClickListener(this));
		likeButton.setOnClickListener(new PreviewLikeClickListener(this,sticker,likeButton));
		selectedButton.setOnClickListener(new PreviewSelectClickListener(this,sticker));
		
		previewPopup = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		previewPopup.setOutsideTouchable(true);
		previewPopup.setFocusable(true);
		previewPopup.setOnDismissListener(new PreviewDismissListener(this));
		
		Bitmap bg = BitmapUtil.decodeResource(context, R.drawable.transparent_bg);
					
		BitmapDrawable drawable = new BitmapDrawable(bg);
		previewPopup.setBackgroundDrawable(drawable);
		
		View parentView = context2.findViewById(android.R.id.content); 
		previewPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		
	}

	/**
	 * setBounds with the drawable's minimum size is needed because setCompoundDrawables draws a
	 * drawable only within the bounds it already has.
	 */
	void setLikeState(DrawableCenterTextView likeButton, boolean praise) {
		if (praise) {
			likeButton.setText("已收藏");
			Drawable drawable = getResources().getDrawable(R.drawable.sticker_like_selected_btn);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			likeButton.setCompoundDrawables(drawable, null, null, null);
		} else {
			likeButton.setText("收藏");
			Drawable drawable = getResources().getDrawable(R.drawable.sticker_like_normal_btn);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			likeButton.setCompoundDrawables(drawable, null, null, null);
		}

	}

	void toggleLike(Sticker sticker, DrawableCenterTextView likeButton) {
		// The button flips at once to the opposite of sticker.praise, while the flag itself
		// changes only when PreviewLikeRequestHandler gets a code-20000 reply.
		setLikeState(likeButton,!sticker.praise);
		
		RequestParams params = new RequestParams();
		params.put("id",sticker.id);
		String url = "";
		// The still-unchanged flag picks the endpoint: a liked sticker goes to the delete URL, an
		// unliked one to the add URL.
		if(sticker.praise){//取消收藏
			url = AppConstants.ApiUrls.praiseStickerDelUrl();
		}else{//添加收藏
			url = AppConstants.ApiUrls.praiseStickerUrl();
		}
		getHttpClient().post(getHostActivity(),url, params, new PreviewLikeRequestHandler(this,sticker,likeButton));
	}

	void dispatchSelected(Sticker sticker) {
		if (listener != null) {
			listener.onStickerSelected(sticker);
		}
	}
	
	/**
	 * Sends the sticker as a serializable extra under the key sticker_bean, with the given action,
	 * through the host activity.
	 */
	void broadcastStickerAction(String action, Sticker sticker) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("sticker_bean", sticker);
		intent.putExtras(bundle);
		intent.setAction(action);
        getHostActivity().sendBroadcast(intent);
	}

}

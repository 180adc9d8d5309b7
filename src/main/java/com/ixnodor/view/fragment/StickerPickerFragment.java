/*
 * Shows a paged grid of stickers for one category and lets the user preview, like and pick a
 * sticker. initViews finds the grid and the refresh layout, and bindListeners and initData both
 * use these, so initViews has to run first. initData builds the adapter over the shared stickers
 * list and starts the first fetch. Paging state lives in page and in the grid's tag, and the
 * listener and handler classes in this package read and change these fields directly.
 */
package com.ixnodor.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.ui.DrawableCenterTextView;
import com.ixnodor.view.ui.GridViewWithHeaderAndFooter;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class StickerPickerFragment  extends BaseFragment2 { 
	 protected GridViewWithHeaderAndFooter gridView;
	 SwipeRefreshLayout refreshLayout;
	 StickerPagerAdapter adapter;
	 /**
	  * Backing list shared with the adapter. StickerListHandler appends to it, and a tap looks an
	  * item up by its grid position.
	  */
	 ArrayList<Sticker>stickers=new ArrayList<Sticker>();
	 /**
	  * Receives the picked sticker in notifySelected. If it is null, a pick is dropped.
	  */
	 private OnStickerSelectedListener listener;
	/**
	 * Category id taken from the "id" argument, or the empty string if that key is missing. It is
	 * formatted into every list URL.
	 */
	private String categoryId=null; 
	/**
	 * Number of the next page to request. buildUrl post-increments it, so it is one ahead of the
	 * last page asked for.
	 */
	protected int page=1;
	
	/**
	 * The popup shown last. Every popup click listener dismisses whichever window this refers to.
	 */
	PopupWindow popup=null;


	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public void onScrollStateChanged2(int state) {

	}

	@Override
	public void onUserLeave() {

	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {

		return false;
	}
 
	
	@Override
	public HttpClient2 getHttpClient()
	{return getMainActivity().getHttpClient(); }
	public AbstractActivity getMainActivity(){
	return (AbstractActivity)getActivity();
	};

	@Override
	public String getTitleText() {

		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_sticker_pager_layout, container, false);
	}

	@Override
	protected void onBindView(View rootView) {
		
	}

 
	@Override
	public void bindListeners() {
		this.refreshLayout.setOnLoadListener(new LoadMoreListener12(this));
		gridView.setOnItemClickListener(new ItemClickListener3(this));
	}

	@Override
	public void initData() {
		
		categoryId=getArguments().getString("id", "");
		adapter=new StickerPagerAdapter(getMainActivity(),R.layout.stickers_pager_item,stickers);
		this.gridView.setAdapter(adapter);
		this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The spinner is shown by hand for the first load. StickerListHandler.onFinish clears it
		// because this load runs with refresh true.
		this.refreshLayout.setRefreshing(true);
		loadData(true);
			
			
	}
	
	@Override
	public void initViews(View rootView) {
		gridView=(GridViewWithHeaderAndFooter)rootView.findViewById(R.id.sticker_grid_view);
		refreshLayout =  (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(R.color.blue_bright, R.color.green_light, R.color.orange_light, R.color.red_light);
		refreshLayout.setMode(SwipeRefreshLayout.LoadMode.PULL_FROM_END);
		refreshLayout.setLoadNoFull(false);
		
	}
 
 
 public String buildUrl() {
			
			String url=ApiUrls.stickerListUrl();
			// Fills the URL template with the category id, the current page and a page size of 20,
			// then advances page. Example: the first call after a refresh requests page 1 and
			// leaves page at 2.
			return String.format(url,categoryId,page++,20);
		}
		
		void loadData(boolean refresh) {
			// A refresh resets paging to page 1 and sets the grid tag to "true" so that load-more
			// is allowed again. A load-more keeps the current page. The handler gets the same
			// flag, so it knows which spinner to stop and whether to roll the page back.
			if(refresh){
				page=1;
				gridView.setTag("true");
			}
			String url=buildUrl();
			getHttpClient().get(context,url,new StickerListHandler(this,refresh));
		}

		void showStickerDialog(Sticker sticker,  AbstractActivity mActivity) {
			View layout = LayoutInflater .from(mActivity).inflate(
					R.layout.sticker_dialog_view, null);
			// Side of the square preview in pixels: screen width minus 125dp. Example: on a
			// 1080-pixel-wide screen where dip2px returns 375, the image is 705 by 705.
			int targetImageWH=mActivity.getScreenWidth()-DensityUtil.dip2px(mActivity, 125);
			ImageView cancelBtn=(ImageView)layout.findViewById(R.id.cancel);
			RecyclingImageView stickerView=(RecyclingImageView)layout.findViewById(R.id.sticker_view);
			// The request pairs a file in the data directory, named by the sticker's viewKey, with
			// the sticker's viewUrl. It asks for a JPEG at the preview size.
			final File dataFile=new File(StoragePaths.getDataDir(),sticker.viewKey);
			ImageRequest request=new ImageRequest(dataFile);
			request.setCompressFormat(Bitmap.CompressFormat.JPEG);
			request.setUrl(sticker.viewUrl);
			request.setSize(targetImageWH, targetImageWH);
			mActivity.getImageFetcher().loadImage(request, stickerView);
			
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)stickerView.getLayoutParams();
			params.height=targetImageWH;
			params.width=targetImageWH;
			stickerView.setLayoutParams(params);
			
			RelativeLayout dialogRoot=(RelativeLayout)layout.findViewById(R.id.sticker_dialog_layout);
			RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams)dialogRoot.getLayoutParams();
			params2.width=targetImageWH;
			// The dialog box is as wide as the image and 70dp taller than it.
			params2.height=targetImageWH+ DensityUtil.dip2px(mActivity, 70);
			dialogRoot.setLayoutParams(params2);
			DrawableCenterTextView likeBtn=(DrawableCenterTextView)layout.findViewById(R.id.like_btn);
			updateLikeButton(likeBtn, sticker.praise);
			TextView selectBtn=(TextView)layout.findViewById(R.id.selected_btn);
			cancelBtn.setOnClickListener(new PopupCloseClickListener2(this));
			layout.setOnClickListener(new PopupDismissClickListener(this));
			likeBtn.setOnClickListener(new LikeClickListener(this, sticker, likeBtn));
			selectBtn.setOnClickListener(new SelectClickListener(this, sticker));
		
			 int w=ViewGroup.LayoutParams.MATCH_PARENT;
             int h=ViewGroup.LayoutParams.MATCH_PARENT;
			 // The window is full-screen and focusable, so it covers the activity and takes input.
			 // Each call creates a new window and stores it in popup.
			 popup = new PopupWindow(layout, w, h,true);
			
			popup.setOutsideTouchable(true);
			popup.setFocusable(true);
	        
			popup.setOnDismissListener(new PopupDismissListener2(this));
			// A background drawable is set so that outside touches and the back key can dismiss
			// the popup.
			Bitmap bitmap=BitmapUtil.decodeResource(context, R.drawable.transparent_bg);
			 final Drawable bgDrawable=new BitmapDrawable(bitmap);
			popup.setBackgroundDrawable(bgDrawable);

			popup.showAtLocation((View) mActivity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
			 
		}

		/**
		 * Sets the liked or unliked label and icon. The icon's bounds are set to its minimum size
		 * because setCompoundDrawables draws with the bounds the drawable already has.
		 */
		void updateLikeButton(DrawableCenterTextView likeBtn, boolean like){
			if(like){
				likeBtn.setText("已收藏");
				Drawable icon=getResources().getDrawable(R.drawable.sticker_like_selected_btn);
				icon.setBounds(0, 0, icon.getMinimumWidth(),icon.getMinimumHeight());
				likeBtn.setCompoundDrawables(icon, null, null, null);
			}else{
				likeBtn.setText("收藏");
				Drawable icon=getResources().getDrawable(R.drawable.sticker_like_normal_btn);
				icon.setBounds(0, 0, icon.getMinimumWidth(),icon.getMinimumHeight());
				likeBtn.setCompoundDrawables(icon, null, null, null);
			}
		}
		void toggleLike(Sticker sticker,final DrawableCenterTextView likeBtn){
			// the button shows the new state before the server has answered
			updateLikeButton(likeBtn, !sticker.praise);
			RequestParams params=new RequestParams();
			params.put("id",sticker.id);
			String api=null;
			// The praise flag still holds the pre-click value here, so a liked sticker gets the
			// delete URL and an unliked one gets the like URL. LikeRequestHandler flips the flag
			// only after a successful reply.
			if(sticker.praise){
				api= ApiUrls.praiseStickerDelUrl();
			}
			else{
				api=ApiUrls.praiseStickerUrl();
			}
			getHttpClient().post(getMainActivity(),api,params,new LikeRequestHandler(this, sticker, likeBtn));
		}
		
		public interface OnStickerSelectedListener{
			public void notifySelected(Sticker sticker);
		}

		public void setListener(OnStickerSelectedListener listener) {
			this.listener = listener;
		}

		void notifySelected(Sticker sticker){
			if(listener!=null){
				listener.notifySelected(sticker);
			}
		}
		
		/**
		 * Sends the sticker, serialized under "sticker_bean", as a broadcast with the given
		 * action. LikeRequestHandler calls this with the add and delete actions.
		 */
		void broadcastSticker(String action,Sticker sticker){
			 final Intent intent = new Intent();
             final Bundle bundle = new Bundle();
             bundle.putSerializable("sticker_bean", sticker);
             intent.putExtras(bundle);
             intent.setAction(action);
		     getMainActivity().sendBroadcast(intent);
		}
}

/*
 * Shows one photo in a square GPU view, lets the user apply filters and place stickers on it, then
 * flattens the result to a cover JPEG and opens the label screen. Filter changes from the edit bar
 * run on a new thread through the synchronized setters. These store currentFilter, set it on the
 * GPU view and post an edit-bar refresh to the main thread. Stickers are downloaded on demand and
 * added as StickerView children of imageLayout, and their ids are kept in stickerIds, which the
 * removal listener trims and the label screen receives. Views must be bound before loadArguments,
 * which decodes the photo and sets it on the GPU view.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.util.BitmapUtil;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.model.Sticker;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.ui.ImageEditBarView;
import com.ixnodor.view.ui.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.lasque.tusdk.core.gpuimage.extend.FilterManager;
import org.lasque.tusdk.core.gpuimage.extend.FilterWrap;
import org.lasque.tusdk.core.gpuimage.extend.TuSdkGPUImageView;

public class ImageEditFragment extends BaseFragment2 {

	private ImageButton backButton;
	private TextView titleText;
	private TextView confirmText;
	private FrameLayout imageLayout;
	TuSdkGPUImageView gpuImageView;
	Bitmap bitmap;
	private ImageEditBarView editBarView;
	/**
	 * Ids of the stickers added, in order. An id is appended before its image is downloaded and
	 * removed when the user deletes that sticker. The list goes to the label screen only when it
	 * is non-empty.
	 */
	ArrayList<String> stickerIds=new ArrayList<String>();
	private FilterWrap currentFilter;
	/**
	 * Most recently created sticker view; null until the first sticker is shown.
	 */
	StickerView stickerView;
	/**
	 * Scratch list of full-screen sticker views to remove; showSticker fills it and then empties
	 * it.
	 */
	private ArrayList<StickerView> stickerViews=new ArrayList<StickerView>();

	private String path;
	private ArrayList<String> customImages;
	private String activityLabel;
	/**
	 * -1 means no activity type was passed; the value is forwarded unchanged to the label screen.
	 */
	private int activityType = -1;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.image_edit_fragment, container, false);
	}

	@Override
	protected void initTitle(View view) {
	}


	@Override
	public void setListeners() {
		editBarView.setDelegate(new ImageEditBarDelegate(this));
		editBarView.setStickerDelegate(new StickerSelectListener(this));
		backButton.setOnClickListener(new FinishClickListener2(this));
		confirmText.setOnClickListener(new DoneClickListener(this));
		editBarView.initViews();
	}



	@Override
	public void bindViews(View view) {
		backButton = (ImageButton) view.findViewById(R.id.title_left);
		backButton.setImageResource(R.drawable.title_back_step);
		titleText = (TextView) view.findViewById(R.id.title_txt);
		titleText.setVisibility(View.GONE);
		confirmText = (TextView) view.findViewById(R.id.title_right);
		confirmText.setText("继续");

		imageLayout = (FrameLayout) view.findViewById(R.id.image_layout);
		RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams)imageLayout.getLayoutParams();
		// The image area is a square as wide as the screen; e.g. a 1080-pixel-wide screen gives a
		// 1080×1080 area.
		frameParams.height = getHostActivity().getScreenWidth();
		frameParams.width = getHostActivity().getScreenWidth();
		imageLayout.setLayoutParams(frameParams);

		gpuImageView = (TuSdkGPUImageView) view.findViewById(R.id.gpuimage);
		FrameLayout.LayoutParams gpuParams = (FrameLayout.LayoutParams) gpuImageView.getLayoutParams();
		gpuParams.width = getHostActivity().getScreenWidth();
		gpuParams.height = getHostActivity().getScreenWidth();
		gpuImageView.setLayoutParams(gpuParams);

		editBarView = (ImageEditBarView)view.findViewById(R.id.edit_bar_view);
		editBarView.setActivity(getHostActivity());
		// The bar gets the height left below the square image and a 48 dp strip. E.g. at 3×
		// density on a 1080×1920 screen: 1920 − 1080 − 144 = 696 px. The tab content gets 72 dp
		// (216 px) less, which is 480 px.
		int minBarHeight = getHostActivity().getScreenHeight() - getHostActivity().getScreenWidth() - DensityUtil.dpToPx(getHostActivity(), 48.0F);
		// minimum height of the tab bar
		editBarView.setMinimumHeight(minBarHeight);
		// minimum height of the tab content
		editBarView.getTabContentLayout().setMinimumHeight(minBarHeight - DensityUtil.dpToPx(getHostActivity(), 72.0F));
	}

	@Override
	public void loadArguments() {
		// Keys must match those the caller puts in the arguments. A missing custom image list
		// becomes an empty one, so saveAndContinue can add to it.
		path = getArguments().getString("path","");
		activityType = getArguments().getInt("activityType", -1);
		activityLabel =  getArguments().getString("acitivityLabel","");
		customImages = getArguments().getStringArrayList("custom_images");
		if(customImages == null) customImages = new ArrayList<String>();
		File file = new File(path);
		bitmap = BitmapUtil.decodeFile(getHostActivity(), file);
		gpuImageView.setImage(bitmap);
	}

	@Override
	public String getFragmentName() {
		return "ImageEditFragment";
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getHostActivity().getHttpClient();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return (AbstractFragmentActivity)getActivity();
	}

	@Override
	public void onScrollStateChanged2(int scrollState) {
	}

	@Override
	public void onUserLeave() {

	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	/**
	 * Returns true only when a new filter is being applied in the background. An empty code, a
	 * missing GPU view, or the code of the current filter returns false.
	 */
	boolean applyFilterByCode(String code) {
		boolean result = false;
		if (!TextUtils.isEmpty(code) && gpuImageView != null) {
			// Normal resets the bar and reloads the original bitmap right away, on the calling
			// thread, before the filter check below.
			if("Normal".equals(code)){
				editBarView.resetState();
				gpuImageView.setImageResetRatio(bitmap);
			}
			if(currentFilter == null || !currentFilter.getOption().code.equals(code)) {
				result = true;
				// The filter is looked up and set off the main thread. setFilterByCode is
				// synchronized, so quick successive picks are applied one after another.
				new Thread(new Runnable(){
					@Override
					public void run()
					{
						setFilterByCode(code);
					}
				}).start();
			}
		}
		return result;

	}

	boolean applyFilter(FilterWrap filterWrap) {
		boolean result = false;
		if (filterWrap != null && gpuImageView != null) {
			// Compared by reference, so an equal but distinct FilterWrap still starts a new job.
			if(currentFilter == null || currentFilter != filterWrap) {
				result = true;
				new Thread(new Runnable(){
					@Override
					public void run()
					{
						setFilter(filterWrap);
					}
				}).start();

			}
		}

		return result;
	}

	/**
	 * A filter picked outside the edit bar (ImageEditFragment$6 posts it); applied as the bar's
	 * own picks are.
	 */
	void onFilterSelected(FilterWrap filterWrap) {
		applyFilter(filterWrap);
	}

	private synchronized void setFilterByCode(String filterCode) {

		// For an unknown code the lookup can give null. currentFilter is then cleared and the view
		// keeps its previous filter, while the bar is still refreshed.
		currentFilter = FilterManager.shared().getFilterWrap(filterCode);
		if (currentFilter != null)
			gpuImageView.setFilter(currentFilter.getFilter());
		// The edit bar is a view, so its refresh is posted to the main looper instead of run on
		// this worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run()
			{
				refreshEditBar();
			}
		});
	}
	
	private synchronized void setFilter(FilterWrap filter) {
		currentFilter = filter;
		if (currentFilter != null)
			gpuImageView.setFilter(currentFilter.getFilter());
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run()
			{
				refreshEditBar();
			}
		});
	}

	/**
	 * Shows the current filter, possibly null, in the bar; the setters post this to the main
	 * thread.
	 */
	final void refreshEditBar()
	{
		if (editBarView != null)
			editBarView.setFilter(currentFilter);
	}

	/**
	 * Flattens the image and stickers into the cover file, then opens the label screen with that
	 * file first in the custom images. On a failure it shows a toast and stays on this screen.
	 */
	final void saveAndContinue()
	{
		int  l=		imageLayout.getChildCount();
		// Every sticker's handles are hidden first, so they are not drawn into the saved image.
		for(int i=0;i<imageLayout.getChildCount();i++){
			if(imageLayout.getChildAt(i) instanceof StickerView){
				StickerView st=(StickerView)imageLayout.getChildAt(i);
				st.hideControls();
			}
		}

        if (gpuImageView == null || gpuImageView.getGPUImage() == null )
        {
            ToastUtil.showToast(getHostActivity(), "图片保存失败～"); return ;
        }
        Bitmap bmp = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        if (!BitmapUtil.isValid(bmp))
		{
			ToastUtil.showToast(getHostActivity(), "图片保存失败～");
			return;
		}

		// The filtered bitmap becomes the layout's background and the GPU view is hidden, so
		// drawing the layout captures the filtered image with the stickers on top. The GPU view
		// stays hidden until PublishCallback or the error path below shows it again.
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
		imageLayout.setBackgroundDrawable(drawable);
		gpuImageView.setVisibility(View.GONE);
		File saveFile = StoragePaths.getCoverImageFile();

		// The capture is the size of the layout, e.g. 1080×1080 on a 1080-pixel-wide screen, and
		// is saved as JPEG at quality 90.
		Bitmap bitmap = Bitmap.createBitmap(imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		imageLayout.draw(canvas);
		try {
			FileOutputStream fos = new FileOutputStream(saveFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			LabelAddFragment labelFragment = new LabelAddFragment();
			Bundle bundle = new Bundle();
			// The cover path goes first in the list and is added only once, so saving again after
			// coming back does not duplicate it.
			if(!customImages.contains(saveFile.getAbsolutePath())){
				customImages.add(0, saveFile.getAbsolutePath());
			}
			bundle.putStringArrayList("custom_images", customImages);
			bundle.putInt("activityType", activityType);
			bundle.putString("acitivityLabel", activityLabel);
			// With no stickers the key is left out, so the label screen reads null for it.
			if(stickerIds != null && stickerIds.size() > 0) bundle.putStringArrayList("stickerIds", stickerIds);
			labelFragment.setArguments(bundle);
			// PublishCallback lets the label screen restore this screen's GPU view when it
			// finishes.
			labelFragment.setListener(new PublishCallback(this));
			getHostActivity().switchFragment(
					labelFragment,
					R.id.takephone_main);
		} catch (IOException e) {
			e.printStackTrace();
			gpuImageView.setVisibility(View.VISIBLE);
			ToastUtil.showToast(getHostActivity(), "图片保存失败～");
		}


	}

	void addSticker(final Sticker sticker)
	{
		gpuImageView.requestRender(); 
		
		// The id is recorded before the download, so it stays in the list even if the download
		// fails.
		stickerIds.add(sticker.id);
		
		// Stickers are cached under cacheKey in the data dir. A missing file is downloaded to that
		// path and shown from the handler's success callback.
		File file = new File(StoragePaths.getDataDir(), sticker.cacheKey);
		if (file == null || !file.exists())
		{
			getHttpClient().download(context, sticker.cacheUrl,  new StickerDownloadHandler(this, file, sticker));
		}
		else
		{
			showSticker(file, sticker);
		}
	}


	void showSticker(File file, Sticker sticker )
	{
		// A bitmap that fails to decode ends with a toast and no view.
		if(file == null) return;
		Bitmap bitmap = BitmapUtil.decodeFile(context, file);
		if (!BitmapUtil.isValid(bitmap))
		{
			ToastUtil.showToast(getHostActivity(), "贴纸加载失败，请重试！");
			return;
		}

		// a full-screen sticker replaces the full-screen stickers already shown
		if (sticker != null && sticker.fullScreen)
		{
			for(int i=0;i<imageLayout.getChildCount();i++){
				if(imageLayout.getChildAt(i) instanceof StickerView){
					StickerView last=(StickerView)imageLayout.getChildAt(i);
					if(last.isFullScreen()){
						stickerViews.add(last);
					}
				}
			}
		}

		// Removal goes through the latest sticker view, from the end of the list backward, so
		// indices stay valid while items are removed.
		if (stickerViews != null && stickerViews.size() > 0 && stickerView != null)
		{
			for(int i = stickerViews.size() - 1; i >= 0; i--){
				stickerView.removeSticker(stickerViews.get(i));
				stickerViews.get(i).release();
				stickerViews.remove(i);
			}
		}

		// Each sticker gets its own view; stickerView is overwritten, so it points to the newest
		// one.
		stickerView = new StickerView(getHostActivity());
		stickerView.setListener(new StickerRemovedListener(this));
		stickerView.setSticker(bitmap, sticker.fullScreen);
		// The id the view reports to StickerRemovedListener when the sticker is deleted.
		stickerView.setStickerId(sticker.id);

		if (sticker.fullScreen)
		{
			stickerView.setFullScreen(true);
			// Full-screen stickers go in at index 1, below the stickers appended at the end;
			// others are added on top of everything.
			imageLayout.addView(stickerView,1);
		}
		else
		{
			stickerView.setFullScreen(false);
			imageLayout.addView(stickerView);
		}
	}

}

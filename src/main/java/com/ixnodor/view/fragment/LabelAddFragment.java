/*
 * Second step of publishing: shows the cover image written by the edit screen, lets the user place
 * labels on it, then passes labels, images and sticker ids to the publish screen. Each child of
 * labelLayout is a label-type button whose tag comes from labelTypes. Tapping one goes through
 * addLabel, which checks the limits and opens LabelAddFragment2; its callback adds the label to
 * addLabelView. An activity label passed in the arguments is placed automatically. The optional
 * OnDoneListener is told when the user goes back and whenever the cache setting is queried.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.util.BitmapUtil;
import com.ixnodor.R;
import com.ixnodor.activity.PublishActivity;
import com.ixnodor.model.ImageTag;
import com.ixnodor.util.LabelAnimator;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.ui.TplusAddLabelView;

import java.io.File;
import java.util.ArrayList;

public class LabelAddFragment extends BaseFragment2{
	
	/**
	 * Implemented by PublishCallback so the edit screen can restore its GPU view.
	 */
	interface OnDoneListener {
		void onDone();
	}
	
	// label type set as tag on each child of the label layout
	private int[] labelTypes = new int[]{0, 1, 2, 3, 4, 0};
	
	private ArrayList<String> customImages;
	/**
	 * Replaced in loadArguments by the passed list, which is null when the edit screen sent no
	 * stickers.
	 */
	private ArrayList<String> stickerIds = new ArrayList<String>(); 
	
	private ImageButton backButton;
	private TextView titleText;
	private TextView confirmText;
	private ImageView labelImage;
	LinearLayout labelLayout;
	TplusAddLabelView addLabelView;
	LabelAnimator labelAnimator;

	private String activityLabel = "";
	private int activityType = -1;
	OnDoneListener listener;
	
	public void setListener(OnDoneListener l)
	{
		listener = l;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.label_add, container, false);
	}

	@Override
	protected void initTitle(View view) {
		confirmText = (TextView) view.findViewById(R.id.title_right);
		confirmText.setText("继续");
		titleText = (TextView) view.findViewById(R.id.title_txt);
		titleText.setText("添加标签");
		backButton = (ImageButton) view.findViewById(R.id.title_left);
		backButton.setImageResource(R.drawable.title_back_step);
	}

	@Override
	public void setListeners() {
		confirmText.setOnClickListener(new ContinueClickListener(this));
		backButton.setOnClickListener(new FinishLabelClickListener(this));
		addLabelView.setOnClickListener(new ToggleLabelListener(this));
		LabelTabClickListener tabListener = new LabelTabClickListener(this);

		// Child i gets labelTypes[i] as its tag, which LabelTabClickListener reads back as an
		// Integer.
		for (int i = 0; i < labelLayout.getChildCount(); i++) {
			View v = labelLayout.getChildAt(i);
			v.setTag(labelTypes[i]);
			v.setOnClickListener(tabListener);
		}

	}
	
	@Override
	public void bindViews(View view) {
		RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(getPublishActivity().getScreenWidth(), getPublishActivity().getScreenWidth());
		labelImage = (ImageView) view.findViewById(R.id.label_image);
		labelImage.setLayoutParams(frameParams);
		addLabelView = (TplusAddLabelView) view.findViewById(R.id.add_image_label);
		labelLayout = (LinearLayout) view.findViewById(R.id.label_layout);
	}
	
	/**
	 * Allows at most five labels, and at most one each of types 3 and 4, before opening the label
	 * picker. E.g. with five labels any type is refused. With four labels including a type 3, a
	 * second type 3 is refused, while a type 0 opens the picker.
	 */
	public void addLabel(int type){
		ArrayList<ImageTag> lbs  = addLabelView.getNewTabs();
		if(lbs.size() < 5){
			for(ImageTag lb:lbs){
				if(lb.type == 3 && 3 == type){
					ToastUtil.showToast( getPublishActivity(), "最多只能添加1个心情标签哦");
					return;
				}
				if(lb.type == 4 && type == 4){
					ToastUtil.showToast( getPublishActivity(), "最多只能添加1个活动标签哦");
					return;
				}
			}
		}else{
			ToastUtil.showToast( getPublishActivity(), "最多只能添加5个标签哦");
			return;
		}
		LabelAddFragment2.show(this.getPublishActivity(), new LabelCallback(this), type);
	}

	@Override
	public void loadArguments() {
		stickerIds = getArguments().getStringArrayList("stickerIds");
		customImages = getArguments().getStringArrayList("custom_images");
		activityLabel =  getArguments().getString("acitivityLabel","");
		activityType = getArguments().getInt("activityType", -1);
		File file = StoragePaths.getCoverImageFile();
		labelImage.setImageBitmap(BitmapUtil.decodeFile(getPublishActivity(), file));
	
		// The activity label is added only when both its name and its type were passed.
		if(!"".equals(activityLabel) && activityType != -1 ){
			final ImageTag icon = new ImageTag();
			icon.name = activityLabel;
			icon.type = activityType;
			// Unlike labels added through LabelCallback, this one is marked with
			// setIsDelete(true).
			addLabelView.setIsDelete(true);
			// Posted to the current thread's looper with a 1 ms delay, so the tab is added after
			// loadArguments returns.
			Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
				public void run() { 
					addLabelView.hideLabelDot();
					addLabelView.addTab(icon);
				} 
			}, 1);
		}
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public HttpClient2 getHttpClient() {
		return null;
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getPublishActivity();
	}

	public PublishActivity getPublishActivity() {
		return (PublishActivity)getActivity();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onScrollStateChanged2(int scrollState) {

	}

	@Override
	public void onUserLeave() {


	}


	/**
	 * Labels are serialized only when there is at least one; with none, the three label keys are
	 * absent from the publish screen's arguments.
	 */
	void saveLabels(ArrayList<ImageTag> newTabs)
	{
		PublishFragment publish = new PublishFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("custom_images", customImages);
		if(newTabs != null && newTabs.size()>0){
			bundle.putString("remark", ImageTag.toJson(newTabs));
			bundle.putStringArray("labelNames", ImageTag.getNames(newTabs));
			bundle.putIntArray("labelTypes", ImageTag.getTypes(newTabs));
		}
		// stickerIds may be null here when none were passed.
		bundle.putStringArrayList("stickerIds", stickerIds);
		publish.setArguments(bundle);
		getPublishActivity().switchFragment(publish,R.id.takephone_main);
	}

	@Override
	public boolean isCacheEnabled() {
		// Every query of the cache setting also notifies the done listener, then defers to the
		// parent class.
		if (listener != null)
			listener.onDone();
		return super.isCacheEnabled();
	}
}

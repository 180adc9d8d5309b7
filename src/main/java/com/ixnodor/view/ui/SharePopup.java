/*
 * Builds a full-screen share sheet from one inflated layout, with a grid of five share targets
 * plus report and cancel texts, and shows it in a PopupWindow at the bottom center. The window is
 * kept in the public popup field, which every listener created here reads only when clicked, after
 * it has been assigned. A grid tap dismisses the window, then passes the content and bitmap to
 * ShareHelper according to the tapped position.
 */
package com.ixnodor.view.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hike.libary.image.BitmapUtil;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.adapter.IconGridAdapter;
import com.ixnodor.model.ShareContent;
import com.ixnodor.util.ShareHelper;

/**
 * share popupwindow
 */
public class SharePopup {

	/**
	 * Null until the first showSharePopup call, and replaced by a new window on each later call.
	 */
	public PopupWindow popup;
	public void showSharePopup(final MainActivity activity,
			ShareContent shareContent, Bitmap bm, View itemView) {
		// 一个自定义的布局，作为显示的内容
		final int[] images = { R.drawable.share_to_sina,
				R.drawable.share_to_pengyou, R.drawable.share_to_qq,
				R.drawable.share_to_weixin, R.drawable.share_to_qzone };
		// Labels match images by index, and that index is the position ShareItemClickListener
		// branches on, so reordering either array means reordering the other and those branches.
		final String[] names = { "新浪微博", "朋友圈", "QQ好友", "微信", "QQ空间" };


		final LayoutInflater inflater =  LayoutInflater.from(activity);
		View shareView = inflater.inflate(R.layout.fg_share_pager_popview, null);
		GridView gv = (GridView) shareView.findViewById(R.id.share_gridview);
		TextView reportTxt = (TextView)shareView.findViewById(R.id.report_txt);
		TextView cancelTxt = (TextView)shareView.findViewById(R.id.cancel_txt);
		LinearLayout popLy = (LinearLayout) shareView
				.findViewById(R.id.share_view);
		// 为GridView设置适配器
		gv.setAdapter(new IconGridAdapter(activity, images, names));
		gv.setOnItemClickListener(new ShareItemClickListener(activity,shareContent, bm));
		// MATCH_PARENT on both sides lets the inflated root cover the screen, so a tap on its own
		// area outside the children reaches the PopupDismissListener set below.
		popup = new PopupWindow(shareView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		Bitmap bitmapDraw = BitmapUtil.decodeResource(
				activity, R.drawable.transparent_bg);
		BitmapDrawable bd = new BitmapDrawable(
				bitmapDraw);
		popup.setBackgroundDrawable(bd); // 设置背景图片
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.setAnimationStyle(com.ixnodor.R.style.ShareExitAnim);
		shareView.setOnClickListener(new PopupDismissListener(this));
		// 设置好参数之后再show
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.push_up_in);
		popLy.setAnimation(animation);
		popup.setAnimationStyle(com.ixnodor.R.style.ShareExitAnim);

		int[] location = new int[2];
		itemView.getLocationOnScreen(location);
		popup.showAtLocation(shareView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		reportTxt.setOnClickListener(new ReportClickListener(this, activity));
		cancelTxt.setOnClickListener(new DismissClickListener(this));
	}
	
	/**
	 * share item click listener
	 */
	class ShareItemClickListener implements OnItemClickListener {
		private ShareContent shareContent;
		private Bitmap image;
		private MainActivity activity;

		public ShareItemClickListener(MainActivity activity,
				ShareContent shareContent, Bitmap image) {
			this.shareContent = shareContent;
			this.image = image;
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Dismissing first means the sheet closes even when the branch below shares nothing.
			popup.dismiss();
	
			ShareHelper shareHelper = new ShareHelper(activity);
			// Position 0 goes to shareToWeibo, 1 and 3 to shareToWeChat, 2 to shareToQQ and 4 to
			// shareToQzone; the Weibo and WeChat branches are skipped when the bitmap is null,
			// while the QQ ones send only the content.
			if (position == 0) {
				// weibo
				if (image != null) {
					shareHelper.shareToWeibo(shareContent, image);
				}
			} else if (position == 1) {
				if (image != null) {
					// The first argument is 0 here for position 1 and 1 for position 3, which
					// picks the WeChat share that is made.
					shareHelper.shareToWeChat(0, shareContent, image);
				}
			} else if (position == 2) {
				shareHelper.shareToQQ(shareContent);
			} else if (position == 3) {
				if (image != null) {
					shareHelper.shareToWeChat(1, shareContent, image);
				}
			} else if (position == 4) {
				shareHelper.shareToQzone(shareContent);
			}
		}
		
	}
	

}

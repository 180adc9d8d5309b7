/*
 * Runs the publish screen. It takes image paths, sticker ids, tag names and types, and a remark
 * from its arguments, shows the first image at the top, and counts the text against a 140-unit
 * width limit. Input handling lives in the listener classes wired in bindListeners. Each listener
 * is given this fragment and works on its package-visible fields, such as editText, shareSelected
 * and the passage strings. The share target matching the current user's login platform starts out
 * selected.
 */
package com.ixnodor.view.fragment;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.util.BitmapUtil;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.PublishActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.User;
import com.ixnodor.emotion.AtURLSpan;
import com.ixnodor.util.MiscUtils;
import com.ixnodor.util.NotificationIconUtil;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.ui.DrawableCenterTextView;
import com.ixnodor.view.ui.PublishEditText;

import java.io.File;
import java.util.ArrayList;

public class PublishFragment extends BaseFragment2 {
	PublishEditText editText;
	ImageView weiboImage, weixinImage, qqImage;
	private TextView countView, titleView;
	private ImageView atButton, deletePassageImage;
	private DrawableCenterTextView passageButton;
	private Button submitButton;
	private ImageButton leftButton;
	private RelativeLayout publishLayout;
	private ImageView topImage;

	/**
	 * onCreate overwrites this from the arguments. getStringArrayList returns null for an absent
	 * key, so this initial empty list does not survive.
	 */
	ArrayList<String> stickerIds = new ArrayList<String>();
	ArrayList<String> customImages = new ArrayList<String>();
	/** 添加的标签名称 **/
	String[] labelNames;
	String remark;

	/** 添加标签的类型 **/
	int[] labelTypes;

	/** 分享文章相关 **/
	String passageTitle, passageSubtitle;

	/**
	 * Starts at 0; slideInToolbar subtracts 41dp from it to get its end offset.
	 */
	int scrollDistance = 0;
	/**
	 * Share selection flags. As initData shows, index 0 goes with weiboImage and index 2 with
	 * qqImage. All three start off.
	 */
	boolean[] shareSelected = { false, false, false };

	boolean hasContent = false;

	private int editHeight = 0;

	@Override
	public AbstractFragmentActivity getFragmentActivity() {
		return getPublishActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The caller must supply every key. Missing keys leave nulls, and initData reads
		// customImages.get(0), so at least one image path is required.
		super.onCreate(savedInstanceState);
		customImages = getArguments().getStringArrayList("custom_images");
		labelNames = getArguments().getStringArray("labelNames");
		remark = getArguments().getString("remark");
		labelTypes = getArguments().getIntArray("labelTypes");
		stickerIds = getArguments().getStringArrayList("stickerIds");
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
	public HttpClient2 getRequestManager() {
		return getPublishActivity().getHttpClient();
	}

	public PublishActivity getPublishActivity() {
		return (PublishActivity) getActivity();
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.publish_layout_view, container,
				false);

		return view;
	}

	@Override
	public void bindViews(View v) {
		editText = (PublishEditText) v.findViewById(R.id.publish_et);
		weiboImage = (ImageView) v.findViewById(R.id.publish_share_weibo_img);
		weixinImage = (ImageView) v.findViewById(R.id.publish_share_weixin_img);
		qqImage = (ImageView) v.findViewById(R.id.publish_share_qq_img);
		countView = (TextView) v.findViewById(R.id.text_num);
		atButton = (ImageView) v.findViewById(R.id.at_button);
		passageButton = (DrawableCenterTextView) v
				.findViewById(R.id.tv_add_passage);
		deletePassageImage = (ImageView) v.findViewById(R.id.delete_passage);
		deletePassageImage.setVisibility(View.GONE);
		topImage = (ImageView) v.findViewById(R.id.top_image_view);
		publishLayout = (RelativeLayout) v.findViewById(R.id.publish_layout);
	}

	// The animation is only prepared here, it is not started
	final void slideOutToolbar() {
		// The end offset is 41dp minus editHeight. For example, with editHeight 300px and 41dp
		// equal to 82px, the offset is -218px, which is 218px upward.
		TranslateAnimation slideOutAnimation = new TranslateAnimation(0.0F,
				0.0F, 0.0F, -editHeight + DensityUtil.dip2px(context, 41.0F));
		slideOutAnimation.setDuration(500);
		slideOutAnimation.setAnimationListener(new SlideOutAnimationListener(this));
	}

	// The animation is only prepared here, it is not started
	final void slideInToolbar() {
		// With scrollDistance 0 and 41dp equal to 82px, the end offset is -82px.
		TranslateAnimation slideInAnimation = new TranslateAnimation(0.0F,
				0.0F, 0.0F, scrollDistance - DensityUtil.dip2px(context, 41.0F));
		slideInAnimation.setDuration(500);
		slideInAnimation.setAnimationListener(new SlideInAnimationListener(this));
	}

	@Override
	public void initData() {
		// The first path is decoded and shown as the top image only when that file exists.
		File file = new File(customImages.get(0));
		if (file != null && file.exists()) {
			Bitmap setBitmap = BitmapUtil.loadBitmap(context, file);
			topImage.setImageBitmap(setBitmap);
		}

		// The current user's type chooses the preset share target. "qq" selects index 2 and the
		// zone icon, "sina" selects index 0 and the Sina icon, and any other value leaves all
		// three off.
		String platform = TplusApplication.getInstance().getCurrentUser().type;

		if ("qq".equals(platform)) {
			// Negating the initial false sets this flag to true.
			shareSelected[2] = !shareSelected[2];
			qqImage.setImageResource(R.drawable.tplus_release_zone);
		} else if ("sina".equals(platform)) {
			shareSelected[0] = !shareSelected[0];
			weiboImage.setImageResource(R.drawable.tplus_release_sina);
		}
	}

	@Override
	protected void onViewReady(View v) {
		// bindListeners uses submitButton and leftButton, so they must be looked up here before it
		// runs.
		submitButton = (Button) v.findViewById(R.id.upload_commit_btn);
		leftButton = (ImageButton) v.findViewById(R.id.title_left);
		leftButton.setImageResource(R.drawable.top_back_iv);
		titleView = (TextView) v.findViewById(R.id.title_txt);
		titleView.setText("发布");
	}

	@Override
	public void bindListeners() {
		// Each listener is given this fragment so it can read and change the fragment's fields.
		editText.setOnFocusChangeListener(new FocusChangeListener(this));
		publishLayout.setOnClickListener(new ClearFocusClickListener(this));

		deletePassageImage.setOnClickListener(new ActionClickListener2(this));
		passageButton.setOnClickListener(new PassageLinkClickListener(this));

		weiboImage.setOnClickListener(new SinaToggleListener(this));
		weixinImage.setOnClickListener(new WechatToggleListener(this));
		qqImage.setOnClickListener(new ZoneToggleListener(this));

		submitButton.setOnClickListener(new PublishClickListener2(this));
		leftButton.setOnClickListener(new CloseClickListener2(this));

		editText.addTextChangedListener(new InputTextWatcher(this));

		editText.setSelectionChange(new EditorCallbackAdapter(this));
		editText.setDeleteOrInput(new AtInputListener(this));

		atButton.setOnClickListener(new AtButtonClickListener(this));
	}

	void confirmDiscard(boolean isShowDialog) {
		// Shows SelectUserDialog over the publish activity, with a UserSelectListener bound to
		// this fragment. isShowDialog is passed through unchanged.
		SelectUserDialog.show(getPublishActivity(),
				new UserSelectListener(this), isShowDialog);
	}

	/**
	 * @Description: 添加@标注
	 */
	void insertAtUser(User user, boolean isClick) {
		if (user != null) {

			int pos = editText.getSelectionStart();
			Editable editable = editText.getText();

			SpannableString span = new SpannableString("@" + user.nickname);
			span.setSpan(new AtURLSpan(user.itemId), 0, span.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (!isClick) {
				editable.replace(pos - 1, pos, span);
				editable.insert(pos + span.length() - 1, " ");
			} else {
				editable.insert(pos, span);
				editable.insert(pos + span.length(), " ");
			}
			// The Handler is bound to the calling thread's looper, and 200 ms later it makes
			// editText editable again.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					editText.setEditable(true);
				}
			}, 200);

			Log.i("user  text", editable.toString());
			Log.i("user    text html", Html.toHtml(editable));
		}
	}

	/**
	 * Builds a notification that uses the title as both ticker and content title and has no
	 * content intent. NotificationIconUtil is then given the launcher icon, the notice icon and
	 * the notification color.
	 */
	final Notification createNotification(int iconResId, String contentText,
			String title) {
		Notification notification = new Notification(iconResId, title,
				System.currentTimeMillis());
		NotificationIconUtil.setNotificationIcon(context, notification,
				R.drawable.ic_launcher, R.drawable.icon_notice_ta,
				R.color.notification_color);
		// Because flags is assigned rather than or-ed, FLAG_AUTO_CANCEL is the only flag left set.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, title, contentText, null);
		return notification;
	}

	/**
	 * Shows how many of 140 width units remain, measured by MiscUtils.getStringWidth. For example,
	 * a width of 150 shows -10 in red, and a width of 20 shows 120 in gray.
	 */
	final void updateTextCount() {

		int num = 140
				- MiscUtils.getStringWidth(editText.getText().toString());
		if (num == 140) {
			countView.setText("140");
		} else {
			countView.setText(String.valueOf(num));
		}
		if (num < 0) {
			countView.setTextColor(Color.RED);
		} else if ((num >= 0) && (num <= 140)) {
			countView.setTextColor(getResources().getColor(R.color.maingray2));
		}

	}

	/**
	 * toggleSoftInput toggles, so calling this while the keyboard is already showing hides it.
	 */
	public void showKeyboard() {

		InputMethodManager imm = (InputMethodManager) getPublishActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Uses the same width measure as updateTextCount. Any width over 140 shows a toast and returns
	 * false, so a width of exactly 140 passes.
	 */
	final boolean validateContent() {
		if ((140 - MiscUtils.getStringWidth(editText
				.getText().toString())) < 0) {
			ToastUtil.showToast(getPublishActivity(), "不能超过140个字");
			return false;
		}
		return true;
	}

	/**
	 * Empties both passage strings and restores the button's default label, color and icon, and
	 * hides the delete image. After this, refreshPassage leaves the button alone because the title
	 * is empty.
	 */
	final void clearPassage() {
		passageTitle = "";
		passageSubtitle = "";
		passageButton.setText(R.string.add_passage);
		passageButton.setTextColor(getResources().getColor(R.color.maincolor));
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first.
		Drawable drawable = getResources().getDrawable(R.drawable.tplus_passage);
		drawable
				.setBounds(0, 0, drawable.getMinimumWidth(), drawable
						.getMinimumHeight());
		passageButton.setCompoundDrawables(drawable, null, null, null);
		deletePassageImage.setVisibility(View.GONE);
	}

	private void showPassage(String text) {
		deletePassageImage.setVisibility(View.VISIBLE);
		passageButton.setText(text);
		passageButton
				.setTextColor(getResources().getColor(R.color.passage_text));
		Drawable drawable = getResources().getDrawable(
				R.drawable.tplus_passage_click);
		// Bounds are set here for the same reason as in clearPassage, or the icon would not be
		// drawn at its size.
		drawable
				.setBounds(0, 0, drawable.getMinimumWidth(), drawable
						.getMinimumHeight());
		passageButton.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Shows the subtitle when there is one, otherwise the title. An empty title leaves the button
	 * unchanged, even when a subtitle is set.
	 */
	final void refreshPassage() {
		if (!TextUtils.isEmpty(passageTitle)) {
			if (TextUtils.isEmpty(passageSubtitle)) {
				showPassage(passageTitle);
			} else {
				showPassage(passageSubtitle);
			}
		}
	}

}

/*
 * One page edits one field of the user's profile: nickname, sex or signature, chosen by the
 * integer "type" argument. initData stores that in editType and shows a title and only the
 * matching layout. It and initListeners use views found by initViews, so that must run first.
 * Small listener classes hold this fragment and read its package-private fields. The save listener
 * calls saveNickname, saveSex or saveSignature, which post to the server with the user's token.
 * The matching response handler updates userBean, notifies listener and goes back.
 */
package com.ixnodor.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.User;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.util.ApiUrls;

public class EditUserInfoFragment extends BaseFragment2 {

	private ImageButton backButton;
	private TextView saveButton;
	private TextView titleText;
	private LinearLayout nicknameLayout;
	private LinearLayout sexLayout;
	private RelativeLayout signatureLayout;
	AutoCompleteTextView nicknameEdit;
	private EditText signatureEdit;
	ImageView maleIcon;
	ImageView femaleIcon;
	private RelativeLayout maleLayout;
	private RelativeLayout femaleLayout;
	/**
	 * Set by the caller; on a successful save the handlers update userBean, notify it and go back
	 * only when it is non-null.
	 */
	OnValueChangedListener listener;
	ImageView clearIcon;
	TextView countText;

	/**
	 * Taken from the "tplus_userbean_key" argument; its token authorises every save and the
	 * handlers write saved values back into it.
	 */
	User userBean;
	/**
	 * 1 is nickname, 2 is sex and 3 is signature; 0, also read when the argument is missing, shows
	 * no edit layout and makes the save button do nothing.
	 */
	int editType = 0;

	public OnValueChangedListener getListener() {
		return listener;
	}

	public void setListener(OnValueChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Both watchers are attached to their fields in initViews and keep the clear icon and the
	 * remaining-character count current.
	 */
	private TextWatcher nicknameWatcher = new NicknameTextWatcher(this);

	private TextWatcher signatureWatcher = new SignatureTextWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Routes the base class's image helpers, such as loadImage and recycleImages, through the main
	 * activity.
	 */
	@Override
	public AbstractFragmentActivity getFragmentActivity() {
		return getMainActivity();
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getMainActivity().getHttpClient();
	}

	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.commit_change_info_view, container, false);
	}

	@Override
	public void initData() {
		// The arguments must hold a User under this key; the lines below read its nickname,
		// content and sex without checks.
		userBean = (User) getArguments().get("tplus_userbean_key");
		editType = getArguments().getInt("type");
		if (editType == 1) {
			titleText.setText("昵称");
			nicknameLayout.setVisibility(View.VISIBLE);
		} else if (editType == 2) {
			titleText.setText("性别");
			sexLayout.setVisibility(View.VISIBLE);
		} else if (editType == 3) {
			titleText.setText("签名");
			signatureLayout.setVisibility(View.VISIBLE);
		}
		// All three fields are filled whatever editType is, so switching layouts never shows stale
		// values.
		nicknameEdit.setText(userBean.nickname);
		if (!userBean.content.equals(""))
			signatureEdit.setText(userBean.content);

		// Sets the starting tick that getSelectedSex reads back: "male" shows the male icon, and
		// any other value, "female" included, shows the female icon.
		if (userBean.sex.equals("male")) {
			maleIcon.setVisibility(View.VISIBLE);
		} else if (userBean.sex.equals("female")) {
			femaleIcon.setVisibility(View.VISIBLE);
		}else {
			femaleIcon.setVisibility(View.VISIBLE);
		}

	}


	@Override
	protected void setupView(View r) {

	}

	/**
	 * The nickname field can be emptied two ways: the clear icon and a touch near the field's
	 * right edge.
	 */
	@Override
	public void initListeners() {
		clearIcon.setOnClickListener(new NicknameClearListener(this));
		backButton.setOnClickListener(new BackClickListener3(this));

		saveButton.setOnClickListener(new SaveClickListener(this));
		// 清除昵稱
		nicknameEdit.setOnTouchListener(nicknameTouchListener);

		// 男生\女生
		maleLayout.setOnClickListener(new MaleClickListener2(this));
		femaleLayout.setOnClickListener(new FemaleClickListener2(this));

	}


	/**
	 * Empty input shows a toast and sends nothing, and an unchanged nickname just goes back.
	 * Otherwise the dialog is shown and NicknameSaveHandler dismisses it. The token header is
	 * added before these checks, so it is set even when nothing is posted.
	 */
	void saveNickname(final ProgressDialog pDialog) {
		getMainActivity().getHttpClient().addHeader("token", userBean.token);
		RequestParams params = new RequestParams();
		final String nickname = nicknameEdit.getText().toString().trim();
		if (nickname == null || nickname.equals("")) {
			ToastUtil.showToast(context, "请输入您的新昵称！");
		} else if (nickname.equals(userBean.nickname)) {
			getMainActivity().goBack();
		} else {
			pDialog.show();

			params.put("nickname", nickname);
			getMainActivity().getHttpClient().post(getMainActivity(), ApiUrls.updateNicknameUrl(), params,
					new NicknameSaveHandler(this, nickname, pDialog));
		}
	}

	/**
	 * Same flow as saveNickname but with no unchanged check, so a non-empty signature equal to the
	 * old one is still posted.
	 */
	void saveSignature(final ProgressDialog pDialog) {
		getMainActivity().getHttpClient().addHeader("token", userBean.token);
		RequestParams params = new RequestParams();
		final String content = signatureEdit.getText().toString().trim();
		if (content == null || content.equals("")) {
			ToastUtil.showToast(context, "请输入您的个性签名！");
		} else {
			pDialog.show();
			params.put("content", content);
			getMainActivity().getHttpClient().post(getMainActivity(), ApiUrls.updateContentUrl(), params,
					new SignatureSaveHandler(this, content, pDialog));
		}
	}

	/**
	 * Shows the dialog and always posts, with the value read from the icons at click time.
	 */
	final void saveSex(ProgressDialog pDialog) {
		pDialog.show();
		getMainActivity().getHttpClient().addHeader("token", userBean.token);
		final String sex = getSelectedSex();
		RequestParams params = new RequestParams();
		params.put("sex", sex);
		getMainActivity().getHttpClient().post(getMainActivity(), ApiUrls.updateSexUrl(), params,
				new SexSaveHandler(this, sex, pDialog));

	}

	/**
	 * Male wins if both icons are visible; null is returned when neither is.
	 */
	private String getSelectedSex() {
		String sex = null;
		if (maleIcon.getVisibility() == View.VISIBLE) {
			sex = "male";
		} else if (femaleIcon.getVisibility() == View.VISIBLE) {
			sex = "female";
		}
		return sex;
	}

	/**
	 * The title bar's left and right views become the back and save buttons; the watchers are
	 * attached here, once per view creation.
	 */
	@Override
	public void initViews(View r) {
		backButton = (ImageButton) r.findViewById(R.id.title_left);
		backButton.setImageResource(R.drawable.top_back_iv);
		saveButton = (TextView) r.findViewById(R.id.title_right);
		saveButton.setText("保存");
		titleText = (TextView) r.findViewById(R.id.title_txt);
		nicknameLayout = (LinearLayout) r.findViewById(R.id.nickname_layout);
		sexLayout = (LinearLayout) r.findViewById(R.id.sex_layout);
		signatureLayout = (RelativeLayout) r.findViewById(R.id.signature_layout);
		nicknameEdit = (AutoCompleteTextView) r.findViewById(R.id.nickname_et);
		nicknameEdit.addTextChangedListener(nicknameWatcher);
		nicknameEdit.setCursorVisible(true);
		clearIcon = (ImageView) r.findViewById(R.id.nickname_img);

		signatureEdit = (EditText) r.findViewById(R.id.signature_et);
		signatureEdit.addTextChangedListener(signatureWatcher);
		maleIcon = (ImageView) r.findViewById(R.id.male_iv);
		femaleIcon = (ImageView) r.findViewById(R.id.female_iv);
		maleLayout = (RelativeLayout) r.findViewById(R.id.male_layout);
		femaleLayout = (RelativeLayout) r.findViewById(R.id.female_layout);
		countText = (TextView) r.findViewById(R.id.signature_tx_count);

	}

	/**
	 * The host must be MainActivity; getActivity gives null once the fragment is detached, which
	 * every response handler checks first.
	 */
	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	/**
	 * Left empty so the base class's scroll and selection chain stops here and onSelected is not
	 * reached.
	 */
	@Override
	public void onAction(int key) {

	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onUserLeave() {
	}

	/**
	 * Gets the saved value for display: nickname and signature as sent, sex as a Chinese label.
	 */
	public interface OnValueChangedListener {
		public void onValueChanged(String value);
	}

	/**
	 * Built fresh for each save; the handler that receives that save's response is the one that
	 * dismisses it.
	 */
	final ProgressDialog createProgressDialog() {
		final ProgressDialog pDialog = new ProgressDialog(context);
		pDialog.setMessage("保存中");
		pDialog.setCanceledOnTouchOutside(true);
		pDialog.setMax(100);
		pDialog.setCancelable(false);
		return pDialog;
	}

	
	/**
	 * Field initializers run at construction, so this is set before initListeners attaches it.
	 */
	private View.OnTouchListener nicknameTouchListener = new NicknameTouchListener(this);

	
}

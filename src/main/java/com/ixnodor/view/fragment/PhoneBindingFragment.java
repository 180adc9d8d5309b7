/*
 * A full-screen dialog that links a phone number to the account through a verification code.
 * requestCode checks the number, starts a 60-second countdown on the send-code view and requests a
 * code from the server. checkAndSubmitCode compares the typed code with verifyResult.verifyCode,
 * and only on a match does submitBinding post the phone, type and code while a loading overlay is
 * shown. One RegisterDialogClickListener handles every tap, and ButtonEnableWatcher enables the
 * bind button as either field changes.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.VerifyCodeResult;
import com.ixnodor.util.ButtonEnableWatcher;
import com.ixnodor.util.PhoneValidator;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.util.ApiUrls;

public class PhoneBindingFragment extends BaseTrackedFragment {
	/**
	 * Fragment-manager tag used by showDialog.
	 */
	private static final String TAG = PhoneBindingFragment.class.getSimpleName();

	private TextView rightTitleView;
	private ImageButton backButton;
	private TextView titleView;
	private Button bindButton;
	private TextView agreementView;
	private EditText phoneEdit;
	private EditText codeEdit;
	TextView sendCodeView;
	/**
	 * Holds the code that checkAndSubmitCode checks against; while it is null, every typed code is
	 * rejected.
	 */
	VerifyCodeResult verifyResult;
	public static interface BindingCallback{
		public void onComplete();
		
	}
	/**
	 * Null when the dialog is opened through showDialog; findViews then shows the right title view
	 * instead of the back button.
	 */
	BindingCallback callback;
	ProgressBar progressBar;
	RelativeLayout loadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Normal dialog style drawn with the platform's black no-title theme.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
	}
	
	/**
	 * Creates and shows the dialog with no callback; call setCallback on the returned fragment
	 * before its views are built to get the back-button layout.
	 */
	public static PhoneBindingFragment showDialog(FragmentActivity activity){
		PhoneBindingFragment dialog=new PhoneBindingFragment();
		dialog.show(activity.getSupportFragmentManager(), TAG);
		return dialog;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_accountbinding_phone, container, false);
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getHostActivity().getClient();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		// Casts to MainActivity, so the fragment must be hosted by one; getHttpClient takes its
		// client from there.
		return (MainActivity) getActivity();
	}

	@Override
	public String getPageTitle() {
		return null;
	}
	@Override
	public void initData() {
		titleView.setText("绑定手机号");
	}
	/**
	 * Counts down 60 s in 1 s ticks and shows the whole seconds left, so 42000 ms left shows 42S;
	 * onFinish restores the send-code view.
	 */
	CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeView.setText(millisUntilFinished / 1000 + "S");
		}

		@Override
		public void onFinish() {
			resetSendCodeButton();
		}
	};

	@Override
	protected void onViewsFound(View view) {
	}

	@Override
	public void onDestroyView() {
		// Stops the countdown so onTick no longer writes to a view that is being destroyed.
		countDownTimer.cancel();
		super.onDestroyView();
	}

	
	@Override
	public void findViews(View v) {
		rightTitleView=(TextView)v.findViewById(R.id.title_right);
		backButton=(ImageButton)v.findViewById(R.id.title_left);
		titleView=(TextView)v.findViewById(R.id.title_txt);
		backButton.setImageResource(R.drawable.top_back_iv);
		bindButton=(Button)v.findViewById(R.id.phone_reg_btn);
		agreementView=(TextView)v.findViewById(R.id.user_agreement_text);
		phoneEdit=(EditText)v.findViewById(R.id.reg_phone);
		codeEdit=(EditText)v.findViewById(R.id.verification_code);
		sendCodeView=(TextView)v.findViewById(R.id.verification_code_btn);
		progressBar=(ProgressBar)v.findViewById(R.id.person_progressBar);
		loadingLayout=(RelativeLayout)v.findViewById(R.id.person_layout);
		bindButton.setBackgroundResource(R.drawable.user_reg_phone_btn_bg);

		if (callback == null) {
			backButton.setVisibility(View.GONE);
			rightTitleView.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			rightTitleView.setVisibility(View.GONE);
		}
		bindButton.setBackgroundResource(R.drawable.user_reg_phone_btn_bg);
		// The button starts disabled; the two ButtonEnableWatcher instances decide, from the text
		// of both fields, when it becomes usable.
		bindButton.setEnabled(false);

		phoneEdit.addTextChangedListener(new ButtonEnableWatcher(phoneEdit, codeEdit, 3, bindButton, getHostActivity()));
		codeEdit.addTextChangedListener(new ButtonEnableWatcher(phoneEdit, codeEdit, 3, bindButton, getHostActivity()));
	}

	/**
	 * A single listener shared by all five clickable views.
	 */
	private final View.OnClickListener clickListener = new RegisterDialogClickListener(this);

	@Override
	public void setListeners() {
		backButton.setOnClickListener(clickListener);
		rightTitleView.setOnClickListener(clickListener);
		sendCodeView.setOnClickListener(clickListener);
		bindButton.setOnClickListener(clickListener);
		agreementView.setOnClickListener(clickListener);

	}
	/**
	 * Checks, in order, that both fields are filled, that the number passes PhoneValidator and
	 * that the code equals the one in verifyResult; it shows a toast and stops at the first
	 * failure, and a wrong code also clears the code field.
	 */
	final void checkAndSubmitCode(){
		Editable codeEditable=codeEdit.getText();
		Editable phoneEditable=phoneEdit.getText();
		String code=codeEditable.toString().trim();
		String phone=phoneEditable.toString().trim();
		if (TextUtils.isEmpty(code) || code == null||TextUtils.isEmpty(phone)||phone==null) {
			ToastUtil.showToast(getHostActivity(), "请先完善信息");
			return;
		} else {
			boolean isPhoneNumber = PhoneValidator.isPhoneNumber(phone);
			if (!isPhoneNumber) {
				ToastUtil.showToast(getHostActivity(), "号码格式不正确，请重新輸入");
				return;
			}
			
			if (verifyResult != null && verifyResult.verifyCode != null && verifyResult.verifyCode.equals(code)) {

				// Binds with type "phone", the phone number sent as uid and the typed code.
				submitBinding(phone, "phone", code);
			} else {
				ToastUtil.showToast(getHostActivity(), "验证码错误");
				codeEdit.setText("");
			}
		}
	}
	/**
	 * Checks the number, then starts the countdown and requests a code with tag 2 from the
	 * verify-code endpoint; BindHandler is not involved here, VerifyCodeHandler gets the reply.
	 */
	final void requestCode() {
		String phoneNumber = phoneEdit.getText().toString();
		RequestParams urlParams = new RequestParams();
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.showToast(getHostActivity(), "请输入手机号");
			return;
		}
		boolean isPhoneNumber = PhoneValidator.isPhoneNumber(phoneNumber);
		if (!isPhoneNumber) {
			ToastUtil.showToast(getHostActivity(), "号码格式不正确，请重新輸入");
			return;
		}
		countDownTimer.start();
		
		urlParams.put("phone", phoneNumber);
		urlParams.put("tag", String.valueOf(2));
		getHostActivity().getClient().get(getHostActivity(), ApiUrls.sendVerifyCodeUrl(), urlParams,
				new VerifyCodeHandler(this));
	}

	/**
	 * Shows the progress bar and overlay, then posts uid and type, adding vcode only when verify
	 * is not empty; BindHandler gets the response.
	 */
	private void submitBinding(String binding, String type, String verify) {
		progressBar.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		RequestParams urlParams = new RequestParams();
		urlParams.put("uid", binding);
		urlParams.put("type", type);
		if (!"".equals(verify)) {
			urlParams.put("vcode", verify);
		}
		getHttpClient().post(getHostActivity(), ApiUrls.bindingUrl(), urlParams, new BindHandler(this));
	}


	public void setCallback(BindingCallback callback) {
		this.callback = callback;
	}
	/**
	 * Re-enables the send-code view with its default text and background; the timer's onFinish
	 * calls it after 60 s.
	 */
	final void resetSendCodeButton(){
		sendCodeView.setEnabled(true);
		sendCodeView.setText("获取验证码");
		sendCodeView.setBackgroundResource(R.drawable.user_verfication_btn_bg);
	}
}

/*
 * Runs the forgot-password screen: a phone number is checked and a code requested, then phone,
 * code and new password are checked and posted as a reset. Clicks reach requestVerificationCode
 * and submitPasswordReset through ForgotPasswordClickListener. CodeRequestCallback stores the
 * reply in codeResult, which the reset step needs, and together with CodeCountDownTimer it drives
 * verificationCodeButton through a 60-second countdown. PasswordResetCallback handles the reset
 * reply, and every request uses the hosting LoginActivity's client.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.model.VerifyCodeResult;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.ButtonEnableWatcher;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.PhoneValidator;
import com.ixnodor.util.ToastUtil;

public class ForgotPasswordFragment extends BaseFragment2 {

	private static final String TAG = ForgotPasswordFragment.class
			.getSimpleName();

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getLoginActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getLoginActivity().getClient();
	}

	/**
	 * The fragment must be attached to a LoginActivity or the cast fails; before attachment this
	 * returns null, so getHttpClient cannot be used then.
	 */
	public LoginActivity getLoginActivity() {
		return (LoginActivity) getActivity();
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		View view = this.layoutInflater.inflate(R.layout.fg_remenber_pwd, viewGroup,
				false);
		return view;
	}

	@Override
	public void setupTexts() {
		titleText.setText("找回密码");
	}

	@Override
	protected void onViewInflated(View view) {

	}

	/**
	 * All three views share one listener that dispatches by id, so initViews must have found them
	 * first.
	 */
	@Override
	public void bindClickListeners() {
		titleLeftButton.setOnClickListener(clickListener);
		verificationCodeButton.setOnClickListener(clickListener);
		phoneRegButton.setOnClickListener(clickListener);
	}

	private ImageButton titleRightButton;
	private ImageButton titleLeftButton;
	private TextView titleText;

	private AutoCompleteTextView codeInput;
	private AutoCompleteTextView passwordInput;
	private AutoCompleteTextView phoneInput;
	/**
	 * Package-private so the countdown timer and the code callback can change its state, text and
	 * background.
	 */
	TextView verificationCodeButton;

	private Button phoneRegButton;

	private final View.OnClickListener clickListener = new ForgotPasswordClickListener(
			this);

	@Override
	public void initViews(View view) {
		titleRightButton = (ImageButton) view.findViewById(R.id.title_right);
		titleLeftButton = (ImageButton) view.findViewById(R.id.title_left);
		titleText = (TextView) view.findViewById(R.id.title_txt);
		titleRightButton.setVisibility(View.GONE);
		titleLeftButton.setImageResource(R.drawable.top_back_iv);

		phoneRegButton = (Button) view.findViewById(R.id.phone_reg_btn);

		phoneInput = (AutoCompleteTextView) view.findViewById(R.id.reg_phone);
		codeInput = (AutoCompleteTextView) view
				.findViewById(R.id.verification_code);
		passwordInput = (AutoCompleteTextView) view
				.findViewById(R.id.reg_pwd_edit_text);
		verificationCodeButton = (TextView) view
				.findViewById(R.id.verification_code_btn);
		// The reset button starts disabled; the watchers below are what can change it as the
		// fields are edited.
		phoneRegButton.setBackgroundResource(R.drawable.user_reg_phone_btn_bg);
		phoneRegButton.setEnabled(false);

		// Each input gets its own watcher built from the same three fields and button, so an edit
		// in any of them is seen.
		phoneInput.addTextChangedListener(new ButtonEnableWatcher(
				passwordInput, codeInput, phoneInput, 0, phoneRegButton,
				getLoginActivity()));
		codeInput.addTextChangedListener(new ButtonEnableWatcher(
				passwordInput, codeInput, phoneInput, 0, phoneRegButton,
				getLoginActivity()));
		passwordInput.addTextChangedListener(new ButtonEnableWatcher(
				passwordInput, codeInput, phoneInput, 0, phoneRegButton,
				getLoginActivity()));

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

	/**
	 * Set by CodeRequestCallback on each successful reply; submitPasswordReset will not proceed
	 * until it holds a non-empty verifyCode.
	 */
	VerifyCodeResult codeResult;

	/**
	 * 60,000 ms with a 1,000 ms interval gives one tick per second for a minute.
	 */
	CountDownTimer countDownTimer = new CodeCountDownTimer(this, 60000, 1000);

	/**
	 * Gives the button the same look as the timer's onFinish; callers cancel the timer first so a
	 * pending tick does not disable it again.
	 */
	final void resetCodeButton() {
		verificationCodeButton.setEnabled(true);
		verificationCodeButton.setText("获取验证码");
		verificationCodeButton
				.setBackgroundResource(R.drawable.user_verfication_btn_bg);
	}

	final void requestVerificationCode() {
		String phone = phoneInput.getText().toString();

		RequestParams params = new RequestParams();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(getActivity(), "请输入手机号");
		} else if (!PhoneValidator.isMobileNumber(phone)) {
			ToastUtil.showToast(getActivity(), "号码格式不正确，请重新輸入");
		} else {
			// Only a valid number reaches here. The countdown starts before the request so the
			// button is already disabled while the request is in flight.
			EventLogger.onEvent(getActivity(), "登录_忘记密码");
			params.put("phone", phone);
			params.put("tag", String.valueOf(1));

			countDownTimer.start();
			getLoginActivity()
					.getClient()
					.get(getLoginActivity(),
							AppConstants.ApiUrls.sendVerifyCodeUrl(), params,
							new CodeRequestCallback(this));
		}
	}

	/**
	 * Checks run top to bottom and stop at the first failure with a single toast; an empty phone
	 * or password also moves focus to that field.
	 */
	final void submitPasswordReset() {
		String code = codeInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		String pwd = passwordInput.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(getActivity(), "请输入手机号码");
			phoneInput.setFocusable(true);
			phoneInput.setFocusableInTouchMode(true);
			phoneInput.requestFocus();
		} else if (!PhoneValidator.isMobileNumber(phone)) {
			ToastUtil.showToast(getActivity(), "手机号码格式不正确，请重新輸入");
		} else if (codeResult == null || TextUtils.isEmpty(codeResult.verifyCode)) {
			ToastUtil.showToast(getActivity(), "请先获取手机验证码");
		} else if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(getActivity(), "请输入手机验证码");
		} else if (TextUtils.isEmpty(pwd)) {
			ToastUtil.showToast(getActivity(), "请输入密码");
			passwordInput.setFocusable(true);
			passwordInput.setFocusableInTouchMode(true);
			passwordInput.requestFocus();
		} else if (pwd.length() < 6) {
			ToastUtil.showToast(getActivity(), "密码不能小于6位");
		} else if (pwd.length() > 16) {
			ToastUtil.showToast(getActivity(), "密码不能超过16位");
		} else if (!code.equals(codeResult.verifyCode)) {
			// the entered code must match the one returned by the code request
			ToastUtil.showToast(getActivity(), "验证码错误");
		} else {
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			// The password is read again from the input, trimmed, and passed through f.a before it
			// is sent.
			params.put("pwd", com.sina.weibo.sdk.utils.f.a(passwordInput.getText().toString().trim()));
			params.put("vcode", code);

			// Sent as a POST, unlike the code request, which uses GET.
			getHttpClient().post(getLoginActivity(),
					AppConstants.ApiUrls.resetPasswordUrl(), params,
					new PasswordResetCallback(this));
		}
	}
}

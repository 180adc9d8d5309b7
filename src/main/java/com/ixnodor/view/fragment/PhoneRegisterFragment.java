/*
 * Runs the phone-number step of registration. Clicks on its four views all go to one shared
 * listener, which calls requestCode or submitRegister here. requestCode validates the number,
 * starts a 60-second resend countdown and asks the server to send a code. submitRegister refuses
 * to send anything until verifyCodeResult holds a code. It then checks the whole form on the
 * device before posting the registration, and PhoneCodeCallback handles the reply.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.ixnodor.util.PhoneValidator;
import com.ixnodor.util.ToastUtil;

public class PhoneRegisterFragment extends BaseFragment2 {

  private static final String TAG = PhoneRegisterFragment.class.getSimpleName();
  private Button regButton;
  private TextView agreementText;
  private EditText phoneEdit;
  private EditText codeEdit;
  private EditText pwdEdit;
  TextView codeButton;
  /**
   * Must hold a non-empty verifyCode before submitRegister sends anything; the typed code is
   * compared to it on the device.
   */
  VerifyCodeResult verifyCodeResult;
  private ImageButton backButton;
  private ImageButton rightButton;
  private TextView titleText;

  /**
   * Created with the fragment, before any view exists, and reused for all four clickable views.
   */
  private final View.OnClickListener clickListener = new PhoneRegisterClickListener(this);

  @Override public AbstractFragmentActivity getAbstractActivity() {
    return getLoginActivity();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public HttpClient2 getHttpClient() {
    return getLoginActivity().getHttpClient();
  }

  public LoginActivity getLoginActivity() {
    return (LoginActivity) getActivity();
  }

  @Override public String getPageTitle() {
    return null;
  }

  @Override public View createView(LayoutInflater inflater, ViewGroup container) {
    return layoutInflater.inflate(R.layout.fg_reg_phone, container, false);
  }

  @Override public void setupTexts() {
    titleText.setText("欢迎注册Tplus");
  }

  @Override protected void onViewInflated(View view) {

  }

  @Override public void initViews(View view) {
    rightButton = (ImageButton) view.findViewById(R.id.title_right);
    backButton = (ImageButton) view.findViewById(R.id.title_left);
    titleText = (TextView) view.findViewById(R.id.title_txt);
    rightButton.setVisibility(View.GONE);
    backButton.setImageResource(R.drawable.top_back_iv);
    regButton = (Button) view.findViewById(R.id.phone_reg_btn);
    agreementText = (TextView) view.findViewById(R.id.user_agreement_text);
    phoneEdit = (EditText) view.findViewById(R.id.reg_phone);
    codeEdit = (EditText) view.findViewById(R.id.verification_code);
    pwdEdit = (EditText) view.findViewById(R.id.reg_pwd_edit_text);
    codeButton = (TextView) view.findViewById(R.id.verification_code_btn);

    regButton.setBackgroundResource(R.drawable.user_reg_phone_btn_bg);
    regButton.setEnabled(false);
    // The same kind of watcher is attached to all three fields, so the register button is
    // re-checked whichever field changes.
    phoneEdit.addTextChangedListener(
        new ButtonEnableWatcher(pwdEdit, codeEdit, phoneEdit, 0, regButton, getLoginActivity()));
    codeEdit.addTextChangedListener(
        new ButtonEnableWatcher(pwdEdit, codeEdit, phoneEdit, 0, regButton, getLoginActivity()));
    pwdEdit.addTextChangedListener(
        new ButtonEnableWatcher(pwdEdit, codeEdit, phoneEdit, 0, regButton, getLoginActivity()));
  }

  @Override public void bindClickListeners() {
    backButton.setOnClickListener(clickListener);
    codeButton.setOnClickListener(clickListener);
    regButton.setOnClickListener(clickListener);
    agreementText.setOnClickListener(clickListener);
  }

  @Override public void onScrollStateChanged2(int scrollState) {

  }

  @Override public void onUserLeave() {

  }

  @Override public boolean onKeyEvent(int keyCode, KeyEvent event) {
    return false;
  }

  final void submitRegister() {
    String phontStr = phoneEdit.getText().toString().trim();
    String pwd = pwdEdit.getText().toString().trim();
    String vidate = codeEdit.getText().toString().trim();

    // Checks run in a fixed order and only the first failure is reported: empty phone, phone
    // format, no code requested, empty code, empty password, password length, then code mismatch.
    if (TextUtils.isEmpty(phontStr)) {
      ToastUtil.showToast(getActivity(), "请输入手机号码");
      phoneEdit.setFocusable(true);
      phoneEdit.setFocusableInTouchMode(true);
      phoneEdit.requestFocus();
    } else if (!PhoneValidator.isValid(phontStr)) {
      ToastUtil.showToast(getActivity(), "手机号码格式不正确，请重新輸入");
    } else if (verifyCodeResult == null || TextUtils.isEmpty(verifyCodeResult.verifyCode)) {
      ToastUtil.showToast(getActivity(), "请先获取手机验证码");
    } else if (TextUtils.isEmpty(vidate)) {
      ToastUtil.showToast(getActivity(), "请输入手机验证码");
    } else if (TextUtils.isEmpty(pwd)) {
      ToastUtil.showToast(getActivity(), "请输入密码");
      pwdEdit.setFocusable(true);
      pwdEdit.setFocusableInTouchMode(true);
      pwdEdit.requestFocus();
    } else if (pwd.length() < 6) {
      ToastUtil.showToast(getActivity(), "密码不能小于6位");
    } else if (pwd.length() > 16) {
      ToastUtil.showToast(getActivity(), "密码不能超过16位");
    } else if (!vidate.equals(verifyCodeResult.verifyCode)) {
      ToastUtil.showToast(getActivity(), "验证码错误，请重新输入");
    } else {
      RequestParams params = new RequestParams();
      params.put("phone", phontStr);
      params.put("pwd", com.sina.weibo.sdk.utils.f.a(pwdEdit.getText().toString().trim()));
      params.put("vcode", vidate);
      getLoginActivity().getHttpClient()
          .post(getLoginActivity(), AppConstants.phoneRegisterUrl(), params, new PhoneCodeCallback(this, pwd));
    }
  }

  final void requestCode() {
    // Unlike in submitRegister, the number is not trimmed here, so surrounding spaces reach the
    // validator.
    String phone = phoneEdit.getText().toString();
    RequestParams params = new RequestParams();
    if (TextUtils.isEmpty(phone)) {
      ToastUtil.showToast(getActivity(), "请输入手机号");
    } else {
      if (!PhoneValidator.isValid(phone)) {
        ToastUtil.showToast(getActivity(), "号码格式不正确，请重新輸入");
      } else {
        // The countdown starts when the request is sent, before any reply arrives, so the resend
        // timer runs whatever the outcome.
        countDownTimer.start();
        params.put("phone", phone);
        params.put("tag", String.valueOf(0));
        getLoginActivity().getHttpClient()
            .get(getLoginActivity(), AppConstants.sendVerifyCodeUrl(), params, new SendCodeHandler(this));
      }
    }
  }

  /**
   * Puts the code button back to its clickable initial state; it is package-visible so it can be
   * called from outside this class.
   */
  final void resetCodeButton() {
    codeButton.setEnabled(true);
    codeButton.setText("获取验证码");
    codeButton.setBackgroundResource(R.drawable.user_verfication_btn_bg);
  }

  /**
   * Built once per fragment with 60000 ms in total and a tick every 1000 ms, which gives 60 ticks.
   * It exists from construction, so requestCode can always start it.
   */
  CountDownTimer countDownTimer = new ResendCountdownTimer(this, 60000L, 1000L);
}

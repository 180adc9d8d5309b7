/*
 * The final registration step, where the user enters a signature before the profile is submitted.
 * The arguments carry the location chosen earlier and the User being registered. populateViews
 * prefills the field for one account type, and NextClickListener calls submitRegistration once the
 * trimmed text is non-empty. submitRegistration gathers the User's fields, the location and the
 * typed text into a RegisterTask2, which reports the server's verdict through this fragment's
 * login activity.
 */
package com.ixnodor.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.model.User;
import com.ixnodor.util.ButtonEnableWatcher;

public class RegisterSignatureFragment extends BaseFragment {

	private static final String TAG = RegisterSignatureFragment.class
			.getSimpleName();
	private ImageButton rightButton;
	private ImageButton leftButton;
	private TextView titleText;
	private Button nextButton;
	private String province;
	private String city;
	private String area;
	private User userBean;
	/**
	 * Package-private so that NextClickListener can read the typed signature.
	 */
	AutoCompleteTextView signatureInput;
	
	@Override
	public AbstractFragmentActivity getBaseActivity() {
		// This fragment expects a LoginActivity host: getLoginActivity casts to it, and any other
		// host fails with a ClassCastException.
		return getLoginActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold the "province", "city" and "area" strings and a User under
		// "bean". The location is kept only to send with the registration.
		Bundle bundle = getArguments();
		province = bundle.getString("province");
		city = bundle.getString("city");
		area = bundle.getString("area");
		userBean = (User) bundle.getSerializable("bean");
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getLoginActivity().getHttpClient();
	}
	
	public LoginActivity getLoginActivity() {
		return (LoginActivity) getActivity();
	}

	@Override
	public String getDefaultTitle() {
		return null;
	}

	@Override
	public View inflateView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_reg_signature, container,
				false);
	}

	@Override
	protected void onViewInflated(View view) {
	}

	@Override
	public void populateViews() {
		titleText.setText("欢迎注册Tplus");
		// userBean.type must be non-null here. For the one account type tested, the signature is
		// prefilled from the account's own content and the button gets a different background.
		// Every other type starts with an empty field.
		if (userBean.type.equals("sina")) {
			// 新浪登录，自动填入签名
			signatureInput.setText(userBean.content);
			nextButton.setBackgroundResource(R.drawable.user_verfication_btn_bg);
		}else {
			signatureInput.setText("");
			nextButton.setBackgroundResource(R.drawable.user_reg_phone_btn_bg);
		}
		
	}

	@Override
	public void bindListeners() {
		leftButton.setOnClickListener(new BackClickListener10(this));
		nextButton.setOnClickListener(new NextClickListener(this));
	}

	@Override
	public void findViews(View v) {
		rightButton = (ImageButton) v.findViewById(R.id.title_right);
		leftButton = (ImageButton) v.findViewById(R.id.title_left);
		titleText = (TextView) v.findViewById(R.id.title_txt);

		rightButton.setVisibility(View.GONE);
		leftButton.setImageResource(R.drawable.top_back_iv);

		nextButton = (Button) v.findViewById(R.id.reg_signature_next_btn);
		signatureInput = (AutoCompleteTextView) v.findViewById(R.id.reg_signature_text);
		// ButtonEnableWatcher watches the signature field together with the next button.
		signatureInput.addTextChangedListener(new ButtonEnableWatcher(signatureInput, nextButton, 2, getLoginActivity()));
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
	
	final void submitRegistration() {
		// The dialog is configured here but not shown; it is handed to RegisterTask2 together with
		// the fields.
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("注册中");
		pd.setCanceledOnTouchOutside(true);
		pd.setMax(100);
		pd.setCancelable(false);
		String headUrl = userBean.headUrl;
		String id = userBean.itemId;
		String nickname = userBean.nickname;
		String sex = userBean.sex;
		String province2 = province;
		String city2 = city;
		String area2 = area;
		// The text is read again without trimming, so spaces around text that passed the click
		// check are sent as typed.
		String content = signatureInput.getText().toString();
		String token = userBean.token;
		Boolean firstLogin = userBean.firstLogin;
		new RegisterTask2(this, headUrl, id, nickname, sex, province2, city2, area2,
				content, token, firstLogin, getLoginActivity(), pd).start(
				new Void[0]);
	}

}

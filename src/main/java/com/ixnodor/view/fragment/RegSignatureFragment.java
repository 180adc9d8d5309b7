/*
 * Final registration step: the user writes a signature, and submitting sends the whole profile
 * gathered by earlier steps. onCreate copies id, sex, pwd, location, nickname, avatar URL and
 * token from the arguments. initViews leaves the next button disabled and hands it to a
 * ButtonEnableWatcher on the input. SignatureNextListener checks for non-blank text and then calls
 * submitRegistration, which starts a RegisterTask with a progress dialog and the login activity.
 */
package com.ixnodor.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.util.ButtonEnableWatcher;

public class RegSignatureFragment extends BaseFragment2
{
	private static final String TAG = RegSignatureFragment.class.getSimpleName();
	private TextView titleText;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private Button nextButton;
	/**
	 * Package-visible so SignatureNextListener can read the typed text.
	 */
	EditText signatureInput;

	private String id;
	private String sex;
	private String pwd;
	private String province;
	private String city;
	private String area;
	private String nickname;
	private String headUrl;

	private String token;

	@Override
	public AbstractFragmentActivity getAbstractActivity()
	{
		return getLoginActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getArguments();
		id = extras.getString("id");
		sex = extras.getString("sex");
		pwd = extras.getString("pwd");
		province = extras.getString("province");
		city = extras.getString("city");
		area = extras.getString("area");
		nickname = extras.getString("nickname");
		headUrl = extras.getString("headUrl");
		token = extras.getString("token");
	}

	@Override
	public HttpClient2 getHttpClient()
	{
		return getLoginActivity().getClient();
	}

	public LoginActivity getLoginActivity()
	{
		return ((LoginActivity) getActivity());
	}

	@Override
	public String getTitle()
	{
		return null;
	}

	@Override
	public void bindClickListeners()
	{
		leftButton.setOnClickListener(new SignatureBackListener(this));
		nextButton.setOnClickListener(new SignatureNextListener(this));
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container)
	{
		return layoutInflater.inflate(R.layout.fg_reg_signature, container, false);
	}

	@Override
	public void setupTexts()
	{
		titleText.setText("欢迎注册Tplus");
	}

	@Override
	protected void onViewInflated(View view)
	{

	}

	@Override
	public void initViews(View view)
	{
		rightButton = (ImageButton) view.findViewById(R.id.title_right);
		leftButton = (ImageButton) view.findViewById(R.id.title_left);
		titleText = (TextView) view.findViewById(R.id.title_txt);

		rightButton.setVisibility(View.GONE);
		leftButton.setImageResource(R.drawable.top_back_iv);

		nextButton = (Button) view.findViewById(R.id.reg_signature_next_btn);
		signatureInput = (EditText) view.findViewById(R.id.reg_signature_text);

		// The next button starts disabled with this background; the watcher gets the field, the
		// button and 2 and decides when to enable it.
		nextButton.setBackgroundResource(R.drawable.user_reg_phone_btn_bg);
		nextButton.setEnabled(false);

		signatureInput.addTextChangedListener((new ButtonEnableWatcher(signatureInput, nextButton, 2, getLoginActivity())));
	}

	@Override
	public void onScrollStateChanged2(int scrollState)
	{
	}

	@Override
	public void onUserLeave()
	{
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event)
	{
		return false;
	}

	/**
	 * The dialog is only configured here; it is handed to the task along with the activity.
	 * setCancelable(false) comes after setCanceledOnTouchOutside(true), and on Android the later
	 * call turns cancelling back off.
	 */
	final void submitRegistration()
	{
		ProgressDialog loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage("注册中");
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setMax(100);
		loadingDialog.setCancelable(false);

		String headUrl = this.headUrl;
		String id = this.id;
		String nickname = this.nickname;
		String sex = this.sex;
		String province = this.province;
		String city = this.city;
		String area = this.area;
		// The signature is sent untrimmed, while SignatureNextListener checks the trimmed text.
		String signature = signatureInput.getText().toString();
		String token = this.token;
		(new RegisterTask(this, headUrl, id, nickname, sex, province, city, area, signature, token, getLoginActivity(), loadingDialog)).execute(new Void[0]);
	}
}

/*
 * Username and password login screen hosted by LoginActivity. initViews binds the title bar,
 * fields and progress button, and initListeners wires the button, the remember-password text and
 * the close icon to their handlers. login sends the credentials with a LoginResponseHandler that
 * reports back to this fragment. The input fields and button are package-visible because those
 * handlers read and toggle them directly.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.util.AppConstants;
import com.ixnodor.view.ui.processbutton.ActionProcessButton;

public class LoginFragment extends BaseFragment2{
	private static final String TAG = LoginFragment.class.getSimpleName();
	private ImageView leftImage;
    private TextView rememberPwdView;
    AutoCompleteTextView userNameView;
    EditText passwordView;
    ActionProcessButton loginButton;
	private TextView titleView;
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
		return getLoginActivity().getAsyncHttpClient();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View inflateView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.custom_user_login_view, container, false);
	}

	@Override
	public void initData() {		
	}

	@Override
	protected void bindView(View view) {
		
	}

	@Override
	public void initListeners() {
	     loginButton.setOnClickListener(new LoginClickListener(this));
		 rememberPwdView.setOnClickListener(new RegisterClickListener(this));
		 leftImage.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	public void initViews(View view) {
		leftImage = (ImageView)view.findViewById(R.id.title_left);	
		rememberPwdView = (TextView)view.findViewById(R.id.remenber_pwd);
		userNameView = (AutoCompleteTextView)view.findViewById(R.id.user_name_et);  
		passwordView = (EditText)view.findViewById(R.id.user_pwd_et);
		loginButton = (ActionProcessButton)view.findViewById(R.id.login_btn);  
		// Progress is later set to 50 while waiting, 100 on success and 0 on failure.
		loginButton.setMode(ActionProcessButton.Mode.ENDLESS);  
	    titleView = (TextView)view.findViewById(R.id.title_txt);
	    titleView.setText("Tplus账号登录");
        // Queued with post, so the field is cleared on the UI thread after the messages already
        // pending rather than during initViews itself.
        userNameView.post(new Runnable() {
						@Override
						public void run() {
							userNameView.setText("");
						}
					});
	    // Picking an autocomplete suggestion moves focus to the password field.
	    userNameView.setOnItemClickListener(new UserItemClickListener(this));
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onPageSelected(int position) {
		
		
	}
	
	/**
	 * The password parameter carries the return of f.a on the trimmed password, while the
	 * unchanged trimmed text goes to the handler, which stores it after a successful login.
	 */
	void login(String userName,String userPwd)
	{
		final HttpClient2 client=getLoginActivity().getAsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("username", userName);
		params.put("password",com.sina.weibo.sdk.utils.f.a(userPwd));
	    client.post(getLoginActivity(),AppConstants.ApiUrls.loginUrl(), params, new LoginResponseHandler(this, userPwd));
	}
	
	public LoginActivity getLoginActivity(){
		return (LoginActivity)getActivity();
	}

	@Override
	public void onUserLeave() {
		
	}
	
}

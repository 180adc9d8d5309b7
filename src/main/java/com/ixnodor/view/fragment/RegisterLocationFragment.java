/*
 * Shows the location step of registration in the login flow. onCreate copies the account id,
 * gender, password and token from the fragment arguments, so those arguments must be set before
 * the fragment is created. initViews finds the title bar and location widgets, hides the right
 * title button and sets the back icon. bindListeners then attaches back, region-picking and
 * next-step handlers to those widgets, so initViews must run first. province, city and area are
 * static, so their values are shared by every instance and outlive any single fragment.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;

public class RegisterLocationFragment extends BaseFragment{
	 
	private static final String TAG = RegisterLocationFragment.class.getSimpleName();
	private ImageButton rightButton,leftButton;
	private TextView titleText;
	TextView locationText, locationButton;
	String accountId;
	String gender, password;
	String token;
	/**
	 * Static fields are held at class level and persist between instances of this fragment.
	 */
	public static String province, city, area;
	
	@Override
	public AbstractFragmentActivity getAbstractActivity() {
		return getLoginActivity();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must return a bundle here, or the following lookups fail; missing keys
		// simply yield null.
		Bundle bundle = getArguments();
		accountId = bundle.getString("id");
		gender = bundle.getString("sex");
		password = bundle.getString("pwd");
		token = bundle.getString("token");
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getLoginActivity().getHttpClient();
	}
	

	public LoginActivity getLoginActivity() {
		return (LoginActivity) getActivity();
	}
	
	@Override
	public String getPageTitle() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_reg_location, container,false);
	}

	@Override
	public void initData() {
		titleText.setText("欢迎注册Tplus");
	}

	@Override
	protected void onViewReady(View view) {

	}

	@Override
	public void bindListeners() {
		// Each listener gets this fragment so it can read the stored account fields and location
		// widgets.
		leftButton.setOnClickListener(new RegisterLocationBackListener(this));
		locationText.setOnClickListener(new RegionClickListener(this));
		locationButton.setOnClickListener(new NextStepClickListener(this));
	}
	 
	@Override
	public void initViews(View view) {
		 
		rightButton = (ImageButton)view.findViewById(R.id.title_right);
		leftButton = (ImageButton)view.findViewById(R.id.title_left);
		titleText = (TextView)view.findViewById(R.id.title_txt);
		rightButton.setVisibility(View.GONE);
		leftButton.setImageResource(R.drawable.top_back_iv);
		locationText = (TextView) view.findViewById(R.id.reg_location_txt);
		locationButton = (TextView) view.findViewById(R.id.reg_location_btn);
		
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
}

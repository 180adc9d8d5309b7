/*
 * Registration step where the user picks a sex; a click handler carries the account data forward
 * to the location step. onCreate copies id, pwd and token from the arguments into package fields,
 * and the male and female listeners read these fields when clicked. initViews finds the title bar
 * and the two choice views and hides the right title button. bindClickListeners then wires the
 * back, male and female handlers, so it depends on initViews having filled those fields.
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

public class RegSexFragment extends BaseFragment2
{
	private static final String TAG = RegSexFragment.class.getSimpleName();
	private TextView titleText;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView maleButton;
	private TextView femaleButton;
	/**
	 * Package-visible so the click listeners can read them; set in onCreate, and null when an
	 * argument is absent.
	 */
	String id;
	String pwd;
	String token;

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
		pwd = extras.getString("pwd");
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
	public View createView(LayoutInflater inflater, ViewGroup container)
	{
		// Inflates with the inherited layoutInflater field, not the inflater parameter.
		return layoutInflater.inflate(R.layout.fg_reg_sex, container, false);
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
	public void bindClickListeners()
	{
		leftButton.setOnClickListener(new BackClickListener9(this));
		maleButton.setOnClickListener(new MaleClickListener3(this));
		femaleButton.setOnClickListener(new FemaleClickListener3(this));
	}

	@Override
	public void initViews(View view)
	{
		rightButton = (ImageButton) view.findViewById(R.id.title_right);
		leftButton = (ImageButton) view.findViewById(R.id.title_left);
		titleText = (TextView) view.findViewById(R.id.title_txt);

		// Only the back button is left in the title bar, and it gets the back icon.
		rightButton.setVisibility(View.GONE);
		leftButton.setImageResource(R.drawable.top_back_iv);

		maleButton = (TextView) view.findViewById(R.id.reg_sex_male_btn);
		femaleButton = (TextView) view.findViewById(R.id.reg_sex_female_btn);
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
}

/*
 * Builds the settings screen: initViews finds the title bar and option rows and shows the logout
 * button only for a logged-in user, bindListeners gives every row the one SettingClickListener,
 * and initData sets the title. bindListeners and initData use the fields set in initViews, so
 * initViews has to run first.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.ixnodor.R;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.activity.MainActivity;

public class SettingFragment extends BaseFragment2 {
	private static final String TAG = SettingFragment.class.getSimpleName();
	/**
	 * One listener serves every row; it tells them apart by view id.
	 */
	private final View.OnClickListener clickListener = new SettingClickListener(this);

	private ImageButton titleRightButton, titleLeftButton;
	private TextView titleText;
	private View sharePengyouLayout;
	private View checkUpdateLayout;
	private View giveScoreLayout;
	private View aboutUsLayout;
	/**
	 * Package-private so SettingClickListener can disable it while logging out.
	 */
	Button loginOutButton;
	private View feedbackLayout;

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	public static void show(AbstractActivity activity) {
		// Replaces what is in main_root, whereas ShareFragment.show adds on top of it.
		activity.replaceFragment(new SettingFragment(), R.id.main_root, R.anim.push_left_in, R.anim.push_left_out, R.anim.in_righttoleft, R.anim.out_lefttoright);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getMainActivity().getHttpClient();
	}

	public MainActivity getMainActivity() {
		return (MainActivity) this.getActivity();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return layoutInflater.inflate(R.layout.fg_user_more, container, false);
	}

	@Override
	public void initData() {
		titleText.setText("设置");
	}

	@Override
	protected void onViewCreated(View view) {
	}

	@Override
	public void bindListeners() {
		titleLeftButton.setOnClickListener(clickListener);
		sharePengyouLayout.setOnClickListener(clickListener);
		checkUpdateLayout.setOnClickListener(clickListener);
		giveScoreLayout.setOnClickListener(clickListener);
		aboutUsLayout.setOnClickListener(clickListener);
		loginOutButton.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
	}

	@Override
	public void initViews(View view) {
		titleRightButton = (ImageButton) view.findViewById(R.id.title_right);
		titleLeftButton = (ImageButton) view.findViewById(R.id.title_left);
		titleText = (TextView) view.findViewById(R.id.title_txt);

		titleRightButton.setVisibility(View.GONE);
		titleLeftButton.setImageResource(R.drawable.top_back_iv);

		sharePengyouLayout = view.findViewById(R.id.sharepengyou_layout);
		checkUpdateLayout = view.findViewById(R.id.checkUpdate_layout);
		giveScoreLayout = view.findViewById(R.id.give_score_layout);
		aboutUsLayout = view.findViewById(R.id.about_us_layout);
		loginOutButton = (Button) view.findViewById(R.id.login_out);
		// Hiding the button when no user is logged in keeps the logout handler from reading a null
		// user.
		if (getMainActivity().getUserManager().getCurrentUser() != null) {
			loginOutButton.setVisibility(View.VISIBLE);
		} else {
			loginOutButton.setVisibility(View.GONE);
		}
		feedbackLayout = view.findViewById(R.id.fback_layout);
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
}

/*
 * Shows an about screen as a full-screen dialog fragment with a black, no-title theme. createView
 * inflates fg_about_us. initViews fills the view fields, and setupTexts and bindClickListeners
 * then use them. The back arrow dismisses the dialog, and the feedback button runs the
 * com.umeng.fb.l call in onClick. HTTP and activity access both go through the hosting
 * MainActivity.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.util.VersionUtil;

public class AboutUsFragment extends BaseTrackedFragment implements View.OnClickListener {
	private Button feedbackButton;
	private TextView versionText;
	private ImageButton backButton;
	private TextView titleText;
	private static final String TAG = AboutUsFragment.class.getSimpleName();

	@Override
	public AbstractFragmentActivity getAbstractActivity() {
		return getMainActivity();
	}

	/**
	 * Each call adds a fresh instance under TAG, the simple class name "AboutUsFragment", in the
	 * host's support fragment manager.
	 */
	public static void show2(FragmentActivity host) {
		AboutUsFragment fragment = new AboutUsFragment();
		fragment.show(host.getSupportFragmentManager(), TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
	}

	@Override
	public HttpClient2 getHttpClient() {
		return getMainActivity().getHttpClient();
	}

	/**
	 * The cast means this fragment only works inside a MainActivity; while detached, getActivity()
	 * is null and getHttpClient would fail.
	 */
	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.fg_about_us, parent, false);
	}

	@Override
	public void setupTexts() {
		titleText.setText("关于我们");
		// The format joins the two parts with no separator, so version name 1.2.0 shows as
		// "版本1.2.0".
		versionText.setText(String.format("%s%s","版本",VersionUtil.getVersionName(getMainActivity())));
	}

	@Override
	protected void onViewInflated(View view) {

	}

	@Override
	public void bindClickListeners() {
		backButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);

	}

	@Override
	public void initViews(View view) {
		// These lookups must happen before setupTexts and bindClickListeners, which dereference
		// every field set here.
		feedbackButton = (Button) view.findViewById(R.id.fback);
		versionText = (TextView) view.findViewById(R.id.about_version);

		backButton = (ImageButton) view.findViewById(R.id.title_left);
		backButton.setImageResource(R.drawable.top_back_iv);
		titleText = (TextView) view.findViewById(R.id.title_txt);
	}

	@Override
	public void onClick(View v) {
		// Any id other than the back arrow or feedback button falls through and does nothing.
		switch (v.getId()) {
			case R.id.title_left:
				dismiss();
				break;
			case R.id.fback:
				com.umeng.fb.l fb = new com.umeng.fb.l(context);
				fb.f();
				break;
		}

	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
}

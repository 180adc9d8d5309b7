/*
 * Shows the splash screen and then leaves it for the guide, the login screen or the main screen.
 * initData picks a cached start page whose time window covers now, deletes images of expired ones
 * and shows the chosen image, or the bundled drawable when none exists. Each resume starts a
 * three-second SplashCountDownTimer and each pause cancels it. The timer finishing or a tap on the
 * root (SplashClickListener) calls navigate, which decides the destination from the stored guide
 * version and the saved token. Destroying the fragment starts DownloadPageFileService.
 */
package com.ixnodor.view.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.config.PrefsHelper;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.StartActivity;
import com.ixnodor.model.StartPage;
import com.ixnodor.error.ErrorCodeException;
import com.ixnodor.service.DownloadPageFileService;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.VersionUtil;
import com.ixnodor.view.guide.GuideFragment;

import java.io.File;
import java.util.List;

import org.json.JSONException;

public class StartSplashFragment extends BaseFragment2 {

	/**
	 * Preference key holding the version code for which the guide was last shown; the default 0
	 * differs from any nonzero version code, so a first launch shows the guide.
	 */
	public static final String GUIDE_FIRST_KEY = "guidefirst";

	private static final String TAG = StartSplashFragment.class.getSimpleName();

	private RecyclingImageView splashImage;

	private FrameLayout rootLayout;
	private TextView hintText;
	private CountDownTimer countDownTimer;

	private static boolean guideShown = false;

	/**
	 * Static, so it stays true after this instance is gone; nothing in this class sets it back to
	 * false.
	 */
	public static boolean created = false;
	/**
	 * Start page whose cached image is shown; stays null when no cached entry's window covers now,
	 * and is handed to MainActivity only on the tapped path.
	 */
	private StartPage startPageBean = null;

	@Override
	public AbstractFragmentActivity getAbstractActivity() {
		return getStartActivity();
	}

	@Override
	public String getPageTitle() {
		return "splash";
	}

	@Override
	public boolean isCacheEnabled() {
		return false;
	}

	public static boolean isGuideShown() {
		return guideShown;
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;
	}

	@Override
	public void onResume() {
		// Every resume builds a fresh timer, so coming back after a pause waits the full three
		// seconds again.
		startCountDown();
		super.onResume();
	}

	@Override
	public void initViews(View parent) {
		rootLayout = (FrameLayout) parent.findViewById(R.id.splash_root);
		splashImage = (RecyclingImageView) parent.findViewById(R.id.splash_image);
		hintText = (TextView) parent.findViewById(R.id.textView1);
		hintText.setVisibility(View.GONE);
	}

	@Override
	public void bindClickListeners() {
		rootLayout.setOnClickListener(new SplashClickListener(this));
	}

	/**
	 * Called both by the tap listener (isClicked true) and by the countdown finishing (false).
	 */
	void navigate(boolean isClicked) {
		int prevVersion = PrefsHelper.getInstance().getInt(getActivity(), GUIDE_FIRST_KEY, 0);
		int curVersion = VersionUtil.getVersionCode(getStartActivity());
		// A version change adds the guide over the start_main container and records the current
		// version, so the guide appears once per app version; the start activity is not finished
		// on this path.
		if (prevVersion != curVersion) {
			GuideFragment guide = new GuideFragment();
			getStartActivity().addFragment(guide, R.id.start_main);
			PrefsHelper.getInstance().putInt(getActivity(), GUIDE_FIRST_KEY, curVersion);
		} else {
			String token = PrefsHelper.getInstance().getString(getStartActivity(), "token", "");
			// No saved token means no login session, so the user goes to LoginActivity and the
			// start activity closes.
			if (TextUtils.isEmpty(token)) {
				Intent intent = new Intent();
				intent.setClass(getStartActivity(), LoginActivity.class);
				getStartActivity().startActivity(intent);
				getStartActivity().finish();
			} else {
				// Only a tap passes the chosen start page to MainActivity under
				// "tplus_start_page_bean_key"; the timed path starts MainActivity without extras.
				if (isClicked) {
					Intent intent = new Intent();
					intent.setClass(getStartActivity(), MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("tplus_start_page_bean_key", startPageBean);
					intent.putExtras(bundle);
					getStartActivity().startActivity(intent);
					getStartActivity().finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(getStartActivity(), MainActivity.class);
					getStartActivity().startActivity(intent);
					getStartActivity().finish();
				}
			}
		}
		Log.i(TAG, "start finish successfully");
	}

	@Override
	public void initData() {
		// Example: a cache of [A expired, B covering now] first deletes A's image file and resets
		// imageFile to null, then points imageFile at B's file and records B.
		SharedPreferences pref = PrefsHelper.getInstance().getPreferences(getStartActivity());
		long now = System.currentTimeMillis();
		String jsonCache = pref.getString("startPageCache", "");
		File imageFile = null;
		if (!jsonCache.equals("")) {
			List<StartPage> historyStartPageBeans;
			try {
				historyStartPageBeans = StartPage.parseList(jsonCache);
				if (historyStartPageBeans != null && historyStartPageBeans.size() > 0) {
					for (StartPage surferStartPageBean : historyStartPageBeans) {
						// Once an entry's file exists, all later entries are skipped, including
						// expired ones, whose images then stay on disk until a later launch.
						if (imageFile == null || !imageFile.exists()) {
							// Both ends of the window are inclusive; an entry that starts in the
							// future falls into neither branch and is left alone.
							if (surferStartPageBean.startTime <= now && surferStartPageBean.endTime >= now) {
								// The entry is recorded even if its image file is missing; a later
								// entry whose window also covers now then replaces both the file
								// and the recorded entry.
								imageFile = new File(StoragePaths.getCacheDir(), surferStartPageBean.imageKey);
								startPageBean = surferStartPageBean;
							} else if (now > surferStartPageBean.endTime) {
								// Expired start page: remove its cached image
								imageFile = new File(StoragePaths.getCacheDir(), surferStartPageBean.imageKey);
								// If an expired entry's file is already gone, imageFile keeps
								// pointing at that missing file; the exists check after the loop
								// then falls back to the bundled image.
								if (imageFile != null && imageFile.exists()) {
									imageFile.delete();
									imageFile = null;
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				// A parse failure throws before any entry is examined, so imageFile stays null and
				// the bundled drawable is used.
				e.printStackTrace();
			} catch (ErrorCodeException e) {
				e.printStackTrace();
			}

		}

		if (imageFile != null && imageFile.exists()) {
			ImageRequest req = new ImageRequest(imageFile);
			// The cached image is decoded at full screen size.
			req.setSize(getStartActivity().getScreenWidth(), getStartActivity().getScreenHeight());
			getStartActivity().getImageLoader().loadImage(req, splashImage);
		} else {
			splashImage.setImageResource(R.drawable.splash_huawei);
		}
		// The hint text was hidden in initViews; its typeface is still set here.
		hintText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
	}

	@Override
	protected void onViewInflated(View parent) {

	}

	@Override
	public HttpClient2 getHttpClient() {
		return getStartActivity().getHttpClient();
	}

	public StartActivity getStartActivity() {
		return (StartActivity) getActivity();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.fg_splash_image, container, false);
		return v;
	}

	private void startCountDown() {
		// 3000 ms total with 1000 ms ticks; since onTick does nothing, only onFinish matters.
		countDownTimer = new SplashCountDownTimer(this, 3000, 1000);
		countDownTimer.start();
	}

	@Override
	public void onPause() {
		// Cancelling here keeps the timed navigate from firing while the fragment is not in the
		// foreground.
		if (countDownTimer != null)
			countDownTimer.cancel();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent();
		// The download service is started each time this fragment is destroyed, whichever screen
		// follows.
		intent.setClass(getStartActivity(), DownloadPageFileService.class);
		getStartActivity().startService(intent);
	}

}

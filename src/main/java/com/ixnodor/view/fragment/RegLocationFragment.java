/*
 * Registration step where the user picks a location. The User bean arrives in the arguments and is
 * passed on unchanged. The picker callback fills the package-visible province, city and area
 * fields, and the Next listener forwards and then clears them. The back button returns to the
 * previous step.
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
import com.ixnodor.model.User;

public class RegLocationFragment extends BaseFragment2 {
    private static final String TAG = RegLocationFragment.class.getSimpleName();

    /**
     * Package-visible so the picker callback can restyle them after a pick.
     */
    TextView locationText;
    TextView locationButton;
    private ImageButton titleRight;
    private ImageButton titleLeft;
    private TextView titleText;
    User bean;
    /**
     * Null until the picker callback sets it; the Next listener requires it to be non-empty and
     * resets it to an empty string after advancing.
     */
    String province;
    String city;
    String area;

    @Override
    public AbstractFragmentActivity getHostActivity() {
        return getLoginActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must hold a User under "bean"; a fragment created without arguments fails
        // here.
        bean = (User) bundle.getSerializable("bean");
    }

    @Override
    public HttpClient2 getHttpClient() {
        return getLoginActivity().getHttpClient();
    }

    public LoginActivity getLoginActivity() {
        return (LoginActivity) getActivity();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root = layoutInflater.inflate(R.layout.fg_reg_location, container, false);
        return root;
    }

    @Override
    public void initData() {
        // titleText is set in bindViews, so bindViews must run before initData.
        titleText.setText("欢迎注册Tplus");
    }

    @Override
    protected void onViewReady(View view) {

    }

    @Override
    public void bindListeners() {
        titleLeft.setOnClickListener(new LocationBackListener(this));
        locationButton.setOnClickListener(new LocationNextListener(this));
        // Tapping the location text opens the picker, while the separate button acts as Next.
        locationText.setOnClickListener(new LocationPickClickListener(this));
    }

    @Override
    public void bindViews(View root) {
        titleRight = (ImageButton) root.findViewById(R.id.title_right);
        titleLeft = (ImageButton) root.findViewById(R.id.title_left);
        titleText = (TextView) root.findViewById(R.id.title_txt);
        titleRight.setVisibility(View.GONE);
        titleLeft.setImageResource(R.drawable.top_back_iv);
        locationText = (TextView) root.findViewById(R.id.reg_location_txt);
        locationButton = (TextView) root.findViewById(R.id.reg_location_btn);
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

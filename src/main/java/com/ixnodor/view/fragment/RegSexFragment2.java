/*
 * Registration step where the user picks a sex. The User bean arrives in the arguments under
 * "bean". The male and female listeners write the choice into it and add the location step with
 * the same bean, and the back listener returns through the login activity. bindViews sets up the
 * title bar and buttons, initData sets the title, and bindListeners wires the three listeners.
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

public class RegSexFragment2 extends BaseFragment2 {
    private static final String TAG = RegSexFragment2.class.getSimpleName();
    private TextView maleButton;
    private TextView femaleButton;
    private ImageButton titleRight;
    private ImageButton titleLeft;
    private TextView titleText;
    /**
     * Package-visible so both choice listeners can set its sex before forwarding it.
     */
    User bean;

    @Override
    public AbstractFragmentActivity getHostActivity() {
        return getLoginActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments holding a User under "bean" are required; without them this line throws.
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
        View root = layoutInflater.inflate(R.layout.fg_reg_sex, container, false);
        return root;
    }

    @Override
    public void initData() {
        // Relies on bindViews having bound titleText first.
        titleText.setText("欢迎注册Tplus");
    }

    @Override
    protected void onViewReady(View view) {

    }

    @Override
    public void bindListeners() {
        // Each choice listener both records the value and navigates, so a single tap completes the
        // step.
        titleLeft.setOnClickListener(new SexBackListener(this));
        maleButton.setOnClickListener(new MaleClickListener4(this));
        femaleButton.setOnClickListener(new FemaleClickListener4(this));
    }

    @Override
    public void bindViews(View root) {
        // The right title button is hidden and the left one gets the back arrow; only the left one
        // receives a listener.
        titleRight = (ImageButton) root.findViewById(R.id.title_right);
        titleLeft = (ImageButton) root.findViewById(R.id.title_left);
        titleText = (TextView) root.findViewById(R.id.title_txt);
        titleRight.setVisibility(View.GONE);
        titleLeft.setImageResource(R.drawable.top_back_iv);
        maleButton = (TextView) root.findViewById(R.id.reg_sex_male_btn);
        femaleButton = (TextView) root.findViewById(R.id.reg_sex_female_btn);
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

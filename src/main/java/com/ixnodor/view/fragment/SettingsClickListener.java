/*
 * Logs a settings click event and then opens the settings screen on the main activity that hosts
 * the user center fragment.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.EventLogger;

class SettingsClickListener implements View.OnClickListener {
    final UserCenterFragment2 fragment;

    SettingsClickListener(UserCenterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(fragment.getActivity(), "my个人页_设置");
        SettingFragment.show(fragment.getMainActivity());
    }
}

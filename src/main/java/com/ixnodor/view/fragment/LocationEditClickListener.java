package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.EventLogger;
import com.ixnodor.view.ui.CityPickerPopup;

class LocationEditClickListener implements View.OnClickListener {
    final EditProfileFragment owner;

    LocationEditClickListener(EditProfileFragment editProfileFragment) {
        this.owner = editProfileFragment;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(owner.getActivity(), "编辑资料_位置");
        // A new picker is made for each click. Its selection listener is attached only after
        // showPopup() returns.
        CityPickerPopup cityPickerPopup = new CityPickerPopup();
        cityPickerPopup.showPopup(owner.getMainActivity(), v);
        cityPickerPopup.setListener(new LocationPickCallback(this));
    }
}

package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.CityPickerPopup;
import com.ixnodor.util.EventLogger;

class LocationEditClickListener implements View.OnClickListener {
    final EditProfileFragment owner;

    LocationEditClickListener(EditProfileFragment editProfileFragment) {
        this.owner = editProfileFragment;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(owner.getActivity(), "编辑资料_位置");
        // A new picker is made for each click, seeded from the current profile. Its selection
        // listener is attached only after show() returns.
        CityPickerPopup cityPickerPopup = new CityPickerPopup();
        cityPickerPopup.show(owner.getMainActivity(), v, owner.userProfile);
        cityPickerPopup.setListener(new LocationPickCallback(this));
    }
}

/*
 * Parcelable.Creator the framework uses to restore FloatingActionsMenu's saved state:
 * createFromParcel hands the parcel to the SavedState constructor, and newArray makes a typed
 * array of the requested size.
 */
package com.ixnodor.view.ui.floatingmenu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds FloatingActionsMenu.SavedState (the expanded flag) from a parcel.
 */
class SavedStateCreator implements Parcelable.Creator<FloatingActionsMenu.SavedState> {

	@Override
	public FloatingActionsMenu.SavedState createFromParcel(Parcel in) {
		return new FloatingActionsMenu.SavedState(in);
	}

	@Override
	public FloatingActionsMenu.SavedState[] newArray(int size) {
		return new FloatingActionsMenu.SavedState[size];
	}
}

/*
 * Parcelable creator for TokenCompleteTextView.SavedState: createFromParcel rebuilds a state
 * through its Parcel constructor, and newArray allocates an array of size null slots.
 */
package com.ixnodor.view.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<TokenCompleteTextView.SavedState> {

	@Override
	public TokenCompleteTextView.SavedState createFromParcel(Parcel in) {
		return newSavedState(in);
	}

	@Override
	public TokenCompleteTextView.SavedState[] newArray(int size) {
		return newSavedStateArray(size);
	}

	public TokenCompleteTextView.SavedState newSavedState(Parcel in) {
		return new TokenCompleteTextView.SavedState(in);
	}

	public TokenCompleteTextView.SavedState[] newSavedStateArray(int size) {
		return new TokenCompleteTextView.SavedState[size];
	}
}

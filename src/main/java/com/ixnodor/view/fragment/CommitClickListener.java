/*
 * Submits the chosen interests: it greys out the commit button, joins SavorFragment's selectedIds
 * with commas, and sends them in a GET whose reply InterestCommitCallback handles.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.hike.libary.http.RequestParams;
import com.ixnodor.util.AppConstants;

class CommitClickListener implements View.OnClickListener {

	final SavorFragment fragment;

	CommitClickListener(SavorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Disabling first blocks repeat taps until the callback re-enables the button.
		fragment.updateCommitButton(false);
		String str = fragment.buildIdsString(fragment.selectedIds);
		RequestParams params = new RequestParams();
		params.put("interestcateids", str);
		fragment.getHttpClient().get(fragment.getLoginActivity(),
				AppConstants.ApiUrls.addInterestCateRelUrl(), params,
				new InterestCommitCallback(this));
	}
}

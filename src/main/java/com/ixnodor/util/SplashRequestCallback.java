/*
 * Handles the server reply that SplashManager.fetchRemoteSplash asks for. It reads each entry of
 * resp.list into a ShareParams, builds that entry's local file name, and hands the finished map to
 * syncSplashFiles on a new thread, away from the thread that delivered the response.
 */
package com.ixnodor.util;

import android.content.Context;

import com.hike.libary.http.HttpResponseHandler;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.ShareParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class SplashRequestCallback extends HttpResponseHandler {

	final SplashManager splashManager;
	final MainActivity activity;
	final Context context;
	SplashRequestCallback(SplashManager paramSplashManager, MainActivity paramMainActivity,Context paramContext) {
		this.splashManager = paramSplashManager;
		this.activity=paramMainActivity;
		this.context=paramContext;
	}

	@Override
	public void onSuccess(String response) {
		try {
			// A null activity returns before super.onSuccess is reached.
			if(activity==null)
				return ;
			JSONObject jsonObject = new JSONObject(response);
			JSONObject musicPobject = new JSONObject(jsonObject.getString("resp"));

			Map<Integer, ShareParams> splashImages = new HashMap<Integer, ShareParams>();
			JSONArray musicList = musicPobject.getJSONArray("list");

			if (musicList != null && musicList.length() != 0)
				for (int i = 0; i < musicList.length(); i++) {
					JSONObject childJSONObject = musicList.getJSONObject(i);
					ShareParams shareParams = new ShareParams();
					shareParams.setUrl(childJSONObject.optString("imageUrl"));
					shareParams.setText(childJSONObject.optString("startTime"));
					shareParams.setSubtitle(childJSONObject.optString("endTime"));
					// The fields are reused: url holds the image address, text and subtitle hold
					// the start and end dates, and imageUrl holds the version string.
					shareParams.setImageUrl(childJSONObject.optString("version"));

					// Both dates must be "yyyy-MM-dd". A bad one throws ParseException, which is
					// caught below; that drops the whole reply and starts no sync.
					int days = SplashDateHelper.getInstance().daysBetween(shareParams.getText(),
							shareParams.getSubtitle());
					// Start S, end S+6 and version v3 give splashS-7-v3.jpg, which SplashManager
					// parses back into the same start and end dates.
					shareParams
							.setTitle("splash" + shareParams.getText() + "-" + days + "-" + shareParams.getImageUrl() + ".jpg");

					splashImages.put(shareParams.hashCode(), shareParams);

				}

			// Starts even for an empty list, in which case the sync deletes every local splash
			// file.
			new Thread(new Runnable() {

				@Override
				public void run() {
					splashManager.syncSplashFiles(context, splashImages);
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSuccess(response);
	}


}

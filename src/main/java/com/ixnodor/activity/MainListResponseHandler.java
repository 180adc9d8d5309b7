/*
 * Fetches a list of atlases and opens the image detail screen for the first one. Failures and
 * empty lists produce no visible reaction.
 */
package com.ixnodor.activity;

import android.os.Bundle;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Atlas;
import com.ixnodor.view.fragment.ImageDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

class MainListResponseHandler extends JsonResponseHandler<ArrayList<Atlas>> {

    final MainActivity activity;

    MainListResponseHandler(MainActivity theActivity) {
        activity = theActivity;
    }

    @Override
    protected ArrayList<Atlas> parseResponse(String rawJson) throws Throwable {
        return Atlas.parseList(rawJson);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ArrayList<Atlas> response) {
        Atlas mAtlas = null;
        try {
            // Works from the raw body through Atlas.parseList. An empty list makes get(0) throw,
            // and the catch leaves mAtlas null so the method returns quietly.
            List<Atlas> atlasList = Atlas.parseList(rawJsonResponse);
            mAtlas = atlasList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mAtlas == null) {
            return;
        }
        Bundle args = new Bundle();
        // The atlas travels as a Serializable under key2 to ImageDetailFragment.show.
        args.putSerializable("key2", mAtlas);
        ImageDetailFragment.show(activity, args);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString, ArrayList<Atlas> data) {
    }
}

/*
 * Handles the response of the label lookup started by MessageFragment3.loadByKeyword. The body is
 * filled into a new Tag, and the activity's loading indicator is shown between onStart and
 * onFinish. On success, a SearchTagFragment is opened with the Tag and its name as the page title.
 * onSuccess and onFailure cast the parsed object and pass it on to handleSuccess or handleFailure.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Tag;

import org.apache.http.Header;

class LabelCallback2 extends JsonResponseHandler {
    final MessageFragment3 owner;
    LabelCallback2(MessageFragment3 owner) {
        this.owner = owner;
    }

    @Override
    protected Object parseResponse(String rawData) throws Throwable {
        return parseLabel(rawData);
    }

    protected Tag parseLabel(String rawData)
            throws Throwable {
        // The Tag fills its own fields from the raw body, and any exception thrown while filling
        // propagates out of parseResponse.
        Tag result = new Tag();
        result.fillFromResponse(rawData);
        return result;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawData,
                          Object response) {
        handleSuccess(statusCode, headers, rawData, (Tag)response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, String errorResponse, Object response) {
        handleFailure(statusCode, headers, throwable, errorResponse, (Tag)response);
    }

    @Override
    public void onStart() {
        // Calls the activity with no null check, so the request has to start while the fragment is
        // attached.
        owner.getMainActivity().showLoading();
        super.onStart();
    }

    @Override
    public void onFinish() {
        MainActivity mainActivity = owner.getMainActivity();
        // The fragment may have been detached while the request ran, so the activity is checked
        // before the indicator is hidden.
        if (mainActivity != null) {
            mainActivity.hideLoading();
        }
        super.onFinish();
    }

    public void handleFailure(int statusCode, Header[] headers,
                              Throwable throwable, String errorResponse, Tag response) {
        MainActivity mainActivity = owner.getMainActivity();
        if (mainActivity == null) {
        }
    }

    public void handleSuccess(int statusCode, Header[] headers,
                              String rawData, Tag response) {
        MainActivity mainActivity = owner.getMainActivity();
        if (mainActivity != null) {
            // A null Tag opens no page.
            if (response != null) {
                SearchTagFragment searchTagFragment = new SearchTagFragment();
                Bundle bundle = new Bundle();
                // Uses the same key as openChatFragment in MessageFragment3; the title is stored
                // separately under "title_name".
                bundle.putSerializable("tplus_lablebean_key", response);
                bundle.putString("title_name", response.name);
                searchTagFragment.setArguments(bundle);
                // Opens the search page in the main_root container with the same four slide
                // animations that MoreClickListener uses.
                owner.getMainActivity().showFragmentWithAnim(
                        searchTagFragment, R.id.main_root,
                        R.anim.push_left_in, R.anim.push_left_out,
                        R.anim.in_righttoleft, R.anim.out_lefttoright);
            }
        }
    }
}

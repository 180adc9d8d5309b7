/*
 * Handles a login check request. The JSON body is parsed into an ApiResult; a positive result
 * opens the main screen and a negative one swaps in a SavorFragment. Transport failures only show
 * a short toast.
 */
package com.ixnodor.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.R;
import com.ixnodor.model.ApiResult;
import com.ixnodor.view.fragment.SavorFragment;

import org.apache.http.Header;

class LoginResponseHandler extends JsonResponseHandler<ApiResult> {

    final LoginActivity activity;

    LoginResponseHandler(LoginActivity theActivity) {
        activity = theActivity;
    }

    @Override
    protected ApiResult parseResponse(String rawJson) throws Throwable {
        return ApiResult.parse(rawJson);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ApiResult response) {
        // A null parse or any code other than 20000 ends here without any feedback to the user.
        if (response == null || response.code != 20000) {
            return;
        }
        if (response.result) {
            activity.navigateToMain();
        } else {
            SavorFragment authFragment = new SavorFragment();
            Bundle args = new Bundle();
            // For example, code 20000 with result false lands here, and the fragment is given
            // user_type 1 before it replaces the login_main container.
            args.putInt("user_type", 1);
            authFragment.setArguments(args);
            activity.replaceFragment(authFragment, R.id.login_main);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString, ApiResult data) {
        Toast.makeText(activity, "服务请求失败！", Toast.LENGTH_SHORT).show();
    }
}

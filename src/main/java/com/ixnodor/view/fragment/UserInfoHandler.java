/*
 * Loads the header card of the home list. parseUsers turns the response into at most two users,
 * the profile user and an optional friend. onUserInfoLoaded fills headerHolder from them, creating
 * the header views on first use, and an empty result hides headLayout. FollowClickListener and
 * OpenProfileClickListener both act on the headerHolder.user set here.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.hike.libary.http.JsonResponseHandler;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.ui.RecyclingImageView;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.model.User;
import com.ixnodor.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class UserInfoHandler extends JsonResponseHandler<List<User>> {
    final HomePagerFragment fragment;

    UserInfoHandler(HomePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, List<User> response) {
        onUserInfoLoaded(statusCode, headers, responseString, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, List<User> response) {
        onUserInfoFailed(statusCode, headers, throwable, responseString, response);

    }

    @Override
    protected List<User> parseResponse(String bytes) throws Throwable {
        return parseUsers(bytes);
    }

    public void onUserInfoLoaded(int statusCode, Header[] headers, String responseString, List<User> response) {
        // A detached activity, a null list or an empty list all hide headLayout.
        if (fragment.getHomeActivity() == null || response == null || response.size() < 1) {
            fragment.headLayout.setVisibility(View.GONE);
        } else {
            // loadUserViews builds headerHolder and headerView only when missing, so later
            // responses reuse them.
            if (fragment.headerHolder == null || fragment.headerView == null) {
                fragment.loadUserViews();
            }
            User user = response.get(0);
            fragment.headerHolder.nameText.setText(user.nickname);
            ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), user.cacheKey));
            // The avatar is requested 36 dp square, for example 72 px per side at density 2.0. It
            // is stored as JPEG under the user's cacheKey, with default_user_icon as the fallback.
            int tagSize = DensityUtil.dip2px(fragment.getHomeActivity(), 36.0F);
            request.setSize(tagSize, tagSize);
            request.setFormat(Bitmap.CompressFormat.JPEG);
            request.setUrl(user.headUrl);
            request.setDefaultResId(R.drawable.default_user_icon);
            RecyclingImageView recyclingImageView = fragment.headerHolder.avatarView;
            fragment.loadImage(recyclingImageView, request);
            // The follow and profile click listeners read this user through headerHolder.user.
            fragment.headerHolder.user = user;
            // A user not yet followed gets the follow button enabled and shown with its normal
            // image, replacing any clicked state left by FollowClickListener.
            if(!user.attention){
                fragment.headerHolder.attentionButton.setEnabled(true);
                fragment.headerHolder.attentionButton.setImageResource(R.drawable.tplus_attention);
                fragment.headerHolder.attentionButton.setVisibility(View.VISIBLE);
            } else {
                fragment.headerHolder.attentionButton.setVisibility(View.GONE);
            }
            // A second element is the friend parsed from "friend", shown in a follower line;
            // otherwise the fixed text is used.
            if (response.size() > 1) {
                User friendUser = response.get(1);
                fragment.headerHolder.descText.setText(friendUser.nickname + " 也关注了该用户");
            } else {
                fragment.headerHolder.descText.setText("同城用户");
            }
            if(fragment.headLayout.getVisibility() != View.VISIBLE) {
                fragment.headLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Failure leaves the header exactly as it was.
     */
    public void onUserInfoFailed(int statusCode, Header[] headers, Throwable throwable, String responseString, List<User> response) {
        if (fragment.getHomeActivity() == null) {
            return;
        }
    }

    /**
     * 解析返回的数据
     */
    protected List<User> parseUsers(String responseString) throws Throwable {
        JSONObject responseObject;
        // Malformed JSON or a missing "code" key makes the constructor or getInt throw a
        // JSONException.
        responseObject = new JSONObject(responseString);
        List<User> users = new ArrayList<User>();
        int code = responseObject.getInt("code");
        // Only code 20000 yields users; any other code returns an empty list, which
        // onUserInfoLoaded treats as a reason to hide the header.
        if (20000 == code) {
            JSONObject jsonObject = responseObject.optJSONObject("resp");
            JSONObject userInfoJson = jsonObject.optJSONObject("user");
            // The friend is read only when "user" is present, so the list is empty, [user] or
            // [user, friend], never a lone friend.
            if (userInfoJson != null) {
                User userInfo = new User();
                userInfo.parseJson(userInfoJson);
                users.add(userInfo);
                JSONObject friendInfoJson = jsonObject.optJSONObject("friend");
                if (friendInfoJson != null) {
                    User friendUser = new User();
                    friendUser.parseJson(friendInfoJson);
                    users.add(friendUser);
                }
            }
        }
        return users;
    }
}

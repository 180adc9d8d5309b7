/*
 * Fills an avatar ImageView or a nickname TextView for one IM user name, reading the chat-peer
 * store first. On a miss, loadAvatar shows the default icon and calls fetchUser only if fetch is
 * set. loadNickname instead shows the IM SDK's nickname or the raw name and then always calls
 * fetchUser. fetchUser stores the server's profile and touches a view only while that view's tag
 * still holds the requested name.
 */
package com.ixnodor.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeUser;
import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.JsonResponseHandler;
import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.ixnodor.R;
import com.ixnodor.model.User;

import org.apache.http.Header;

import java.io.File;

/**
 * Shows an IM user's avatar and nickname. The IM user name is the app user id; the profile comes from
 * the chat-peer store (ShareHelper2). When it is not there (and, for the avatar, fetch is set), it is
 * asked from the server (infoUrl) and stored.
 */
public class UserDisplayUtil {

    public static void loadAvatar(Activity activity, String name, ImageView imageView, int size, boolean fetch) {
        if (activity == null || imageView == null) {
            return;
        }
        // The tag, keyed by the default icon's resource id, records which user this view now
        // shows. fetchUser compares it before drawing, so a reply for a view reused for another
        // name is dropped.
        imageView.setTag(R.drawable.default_user_icon, name);
        User user = new ShareHelper2(activity).getUser(name);
        if (user != null && !TextUtils.isEmpty(user.headUrl)) {
            showAvatar(activity, user, imageView, size);
        } else {
            // The default icon is set first so that a reused view does not keep the previous
            // user's avatar while the fetch runs.
            imageView.setImageResource(R.drawable.default_user_icon);
            if (fetch) {
                fetchUser(activity, name, imageView, size, null);
            }
        }
    }

    public static void loadNickname(Activity activity, String name, TextView textView) {
        if (activity == null || textView == null) {
            return;
        }
        // The plain tag marks the name this TextView belongs to, and onSuccess checks it before
        // setting the text.
        textView.setTag(name);
        User user = new ShareHelper2(activity).getUser(name);
        if (user != null && !TextUtils.isEmpty(user.nickname)) {
            textView.setText(user.nickname);
            return;
        }
        // With no stored nickname, the IM SDK's own user detail is tried next, and the raw name is
        // the last fallback.
        GotyeUser detail = GotyeAPI.getInstance().getUserDetail(name, false);
        if (detail != null && !TextUtils.isEmpty(detail.getNickname())) {
            textView.setText(detail.getNickname());
        } else {
            textView.setText(name);
        }
        // The server is asked even after a fallback is shown, so the stored profile gains a
        // nickname for later calls.
        fetchUser(activity, name, null, 0, textView);
    }

    static void showAvatar(Activity activity, User user, ImageView imageView, int size) {
        if (!(activity instanceof AbstractFragmentActivity)) {
            return;
        }
        // A stored cacheKey names the cache file under the data folder; without one, HashUtil.hash
        // of the avatar url is used as the name.
        String key = TextUtils.isEmpty(user.cacheKey) ? HashUtil.hash(user.headUrl) : user.cacheKey;
        ImageRequest request = new ImageRequest(new File(StoragePaths.getDataDir(), key));
        request.setUrl(user.headUrl);
        request.setSize(size, size);
        request.setDefaultImage(R.drawable.default_user_icon);
        ((AbstractFragmentActivity) activity).getImageLoader().loadImage(request, imageView);
    }

    /** Shows the fetched user's avatar in imageView and nickname in nickname, when given. */
    private static void fetchUser(final Activity activity, final String name, final ImageView imageView,
            final int size, final TextView nickname) {
        // The base activity is needed for its HTTP client, and an empty name has no id to send, so
        // in either case nothing is fetched and the views keep what they show.
        if (!(activity instanceof AbstractFragmentActivity) || TextUtils.isEmpty(name)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", name);
        ((AbstractFragmentActivity) activity).getHttpClient().get(activity, ApiUrls.infoUrl(), params,
                new JsonResponseHandler<User>() {
                    @Override
                    protected User parseResponse(String raw) throws Throwable {
                        return User.parseLogin(raw);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String raw, User user) {
                        // A reply that arrives while the screen is finishing is ignored entirely,
                        // and nothing is stored.
                        if (user == null || activity.isFinishing()) {
                            return;
                        }
                        // The profile is stored under the requested name, not the returned user's
                        // id, so later getUser(name) calls find it.
                        new ShareHelper2(activity).saveUser(name, user.nickname, user.content, user.headUrl,
                                user.cacheKey);
                        // The avatar is drawn only if the view still belongs to this name and the
                        // server gave a non-empty url.
                        if (imageView != null && name.equals(imageView.getTag(R.drawable.default_user_icon))
                                && !TextUtils.isEmpty(user.headUrl)) {
                            showAvatar(activity, user, imageView, size);
                        }
                        // a recycled row may show another user by now
                        if (nickname != null && name.equals(nickname.getTag()) && !TextUtils.isEmpty(user.nickname)) {
                            nickname.setText(user.nickname);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String raw, User user) {
                    }
                });
    }
}

/*
 * Registers an account by posting multipart form data: an optional avatar, the username, the
 * nickname, the password value returned by a helper call, and a fixed type. The reply is parsed
 * into a User with User.parseProfile. The caller's ProgressDialog gets a cancel button and is
 * shown in onPreExecute. It is dismissed in finishCancelled, while deliverResult only forwards to
 * the base class. Failures of any kind end as a null User.
 */
package com.ixnodor.task;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.hike.libary.task.BaseAsyncTask;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.model.User;
import com.ixnodor.error.ErrorCodeException;
import com.ixnodor.util.AppConstants;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class RegisterTask extends BaseAsyncTask<Void, Void, User> {

    private final AbstractActivity activity;

    private final String avatarPath;

    private final String username;

    private final String nickname;

    private final String password;

    /**
     * Supplied by the caller; shown in onPreExecute and dismissed only in finishCancelled.
     */
    private ProgressDialog progressDialog;

    public RegisterTask(String avatarPath, String username, String nickname, String password,AbstractActivity activity,ProgressDialog progressDialog) {
        this.avatarPath = avatarPath;
        this.username = username;
        this.activity = activity;
        this.nickname = nickname;
        this.password = password;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        // Fills the dialog's positive button slot, replacing any button the caller had set there.
        progressDialog.setButton("取消", new RegisterCancelListener(this));
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onCancelled(User user) {
        finishCancelled(user);
    }

    protected void finishCancelled(User user) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onCancelled(user);
    }

    @Override
    protected void onPostExecute(User user) {
        deliverResult(user);
    }

    protected void deliverResult(User user) {
        super.onPostExecute(user);
    }

    protected User submitRegistration(Void... params) {
        User user = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(new URI(AppConstants.apiUrls.registerUrl()));
            MultipartEntity multipartEntity = new MultipartEntity();
            // Parts go in the order they are added, so headFile, when present, comes first. The
            // entity is attached afterwards, but the later parts still go out with the request
            // because it is the same object.
            if (!TextUtils.isEmpty(avatarPath)) {
                File file = new File(avatarPath);
                multipartEntity.addPart("headFile",new FileBody(file));
            }
            httpPost.setEntity(multipartEntity);

            // username is sent unencoded while nickname is URL-encoded. A null value throws and is
            // caught below, giving a null User.
            multipartEntity.addPart("username", new StringBody(username));
            multipartEntity.addPart("nickname", new StringBody(URLEncoder.encode(nickname)));
            // The part holds the helper's return value, not the password as given.
            multipartEntity.addPart("password", new StringBody(com.sina.weibo.sdk.utils.f.a(password)));
            // type is always the literal tplus.
            multipartEntity.addPart("type", new StringBody("tplus"));

            for(Map.Entry<String, String> entry : activity.getHttpConfig().getHeaders().entrySet()){
                httpPost.addHeader(entry.getKey(), entry.getValue());
            }

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity resEntity = httpResponse.getEntity();

            String result = EntityUtils.toString(resEntity);
            // Registration replies are parsed with parseProfile, whereas parseResponse uses
            // parseLogin.
            user = User.parseProfile(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return user;
    }


    /**
     * Parses a login reply with User.parseLogin. On a JSON or error-code exception it prints the
     * stack trace and returns null.
     */
    protected User parseResponse(String json) {
        User user = null;
        try {
            user = User.parseLogin(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ErrorCodeException e) {
            e.printStackTrace();
        }
        return user;
    }


    @Override
    protected User doInBackground(Void... params) {
        return submitRegistration(params);
    }
}

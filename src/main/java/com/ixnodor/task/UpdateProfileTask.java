/*
 * Uploads the user's profile, with an optional avatar file, as a multipart POST on a background
 * thread. The reply is parsed into a User together with the token and user id given to the
 * constructor. onPreExecute gives the progress dialog a cancel button wired to
 * CancelProfileListener and shows it. Cancelling goes through onCancelled to finishUpdate, which
 * dismisses the dialog before the base cancel callback. A finished run passes the User to the base
 * class through deliverResult.
 */
package com.ixnodor.task;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.hike.libary.task.BackgroundTask;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.model.User;
import com.ixnodor.error.ErrorCodeException;
import com.ixnodor.util.AppConstants;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class UpdateProfileTask extends BackgroundTask {

    private final String avatarPath;
    private final String userId;
    private final String nickname;
    private final String sex;
    private final String province;
    private final String city;
    private final String area;
    private final String sign;
    private final String token;
    private final AbstractActivity activity;
    /**
     * Must be non-null before the task starts, since onPreExecute configures and shows it.
     */
    private ProgressDialog progressDialog;


    public UpdateProfileTask(String avatarPath, String userId, String nickname, String sex, String province, String city, String area, String sign, String token, AbstractActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.avatarPath = avatarPath;
        this.userId = userId;
        this.nickname = nickname;
        this.sex = sex;
        this.province = province;
        this.city = city;
        this.area = area;
        this.sign = sign;
        this.token = token;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        // Attaching the cancel listener before showing the dialog lets the user cancel as soon as
        // it appears.
        progressDialog.setButton("取消", new CancelProfileListener(this));
        progressDialog.show();
        super.onPreExecute();
    }

    protected void finishUpdate(User user) {
        // The isShowing check keeps dismiss from running on a dialog that is already closed.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onCancelled(user);

    }

    protected void deliverResult(User user) {
        super.onPostExecute(user);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return updateProfile((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((User)result);
    }

    @Override
    protected void onCancelled(Object result) {
        finishUpdate((User)result);
    }

    protected User updateProfile(Void... params) {
        try {
            String userId = this.userId;
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost request = new HttpPost(new URI(AppConstants.ApiUrls.completeUserInfoUrl()));
            MultipartEntity multipart = new MultipartEntity();
            // The entity is attached before any parts exist. This works because the request keeps
            // the same MultipartEntity object that the addPart calls below fill.
            request.setEntity(multipart);

            // headFile is added only when an avatar path is given; with an empty or null path only
            // the text fields are sent.
            if (!TextUtils.isEmpty(avatarPath)) {
                File file = new File(avatarPath);
                multipart.addPart("headFile", new FileBody(file));
            }


            // Every text field except sex is URL encoded, so a nickname "a b" is sent as "a+b". A
            // null value in an encoded field throws, and the method then returns null.
            multipart.addPart("id", new StringBody(URLEncoder.encode(userId)));
            multipart.addPart("nickname", new StringBody(URLEncoder.encode(nickname)));
            multipart.addPart("sex", new StringBody(sex));
            multipart.addPart("province", new StringBody(URLEncoder.encode(province)));
            multipart.addPart("city", new StringBody(URLEncoder.encode(city)));
            multipart.addPart("area", new StringBody(URLEncoder.encode(area)));
            multipart.addPart("sign", new StringBody(URLEncoder.encode(sign)));

            // Headers are copied from the activity's HTTP client; the token field is not added as
            // a header here.
            Map<String, String> headerMap = activity.getHttpClient().getHeaders();
            for (Map.Entry<String, String> header : headerMap.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }

            HttpResponse response = httpClient.execute(request);
            String result = EntityUtils.toString(response.getEntity());
            // The constructor's token and the local userId are passed to parseAccount along with
            // the body text.
            User user = User.parseAccount(result, token, userId);
            return user;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Parses login-shaped JSON with User.parseLogin and returns null when the JSON is malformed or
     * parseLogin raises ErrorCodeException.
     */
    protected User parseResponse(String rawJsonData) {
        try {
            return User.parseLogin(rawJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ErrorCodeException e) {
            e.printStackTrace();
        }
        return null;
    }
}

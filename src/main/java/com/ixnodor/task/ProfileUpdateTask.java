/*
 * Sends a profile update as a multipart POST and turns the reply into a User. The form holds an
 * optional avatar file plus id, nickname, sex, province, city, area and signature. The caller
 * supplies the ProgressDialog: onPreExecute adds a cancel button wired to this task and shows the
 * dialog, and finishCancelled dismisses it on cancellation. deliverResult only forwards to the
 * base class and does not dismiss the dialog. Any exception in submitProfile yields a null User.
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

public class ProfileUpdateTask extends BaseAsyncTask<Void, Void, User> {

    private final AbstractActivity activity;

    private final String avatarPath;

    private final String userId;

    private final String nickname;

    private final String sex;
    private final String province;
    private final String city;
    private final String area;
    private final String sign;
    /**
     * token and verifyFlag are not sent to the server; they go to User.parseAccountWithFirstLogin
     * together with the user id.
     */
    private final String token;
    private final boolean verifyFlag;
    /**
     * Owned by the caller. This task adds a button to it, shows it, and dismisses it only when
     * cancelled.
     */
    private ProgressDialog progressDialog;

    public ProfileUpdateTask(String avatarPath,
                             String userId,
                             String nickname,
                             String sex,
                             String province,
                             String city,
                             String area,
                             String sign,
                             String token,
                             boolean verifyFlag,
                             AbstractActivity activity,
                             ProgressDialog progressDialog) {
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
        this.verifyFlag =verifyFlag;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        // setButton with just a label and listener fills the positive button slot, replacing any
        // button the caller had put there.
        progressDialog.setButton("取消", new ProfileUpdateCancelListener(this));
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onCancelled(User user) {
        finishCancelled(user);
    }

    protected void finishCancelled(User user) {
        // The isShowing guard means nothing happens here if the dialog was already closed.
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

    protected User submitProfile(Void... params) {
        User user = null;
        try {
            // uid keeps the user id for the parser call after the request.
            String uid = userId;


            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(new URI(AppConstants.apiUrls.completeUserInfoUrl()));
            MultipartEntity multipartEntity = new MultipartEntity();
            httpPost.setEntity(multipartEntity);

            // The avatar part is added only for a non-empty path. FileBody reads the file when the
            // request is written, not here.
            if (!TextUtils.isEmpty(avatarPath)) {
                File file = new File(avatarPath);
                multipartEntity.addPart("headFile",new FileBody(file));
            }

            // Every text field except sex is URL-encoded. A null value makes encoding or
            // StringBody throw, and the catch turns that into a null User.
            multipartEntity.addPart("id", new StringBody(URLEncoder.encode(userId)));
            multipartEntity.addPart("nickname", new StringBody(URLEncoder.encode(nickname)));
            multipartEntity.addPart("sex", new StringBody(sex));
            multipartEntity.addPart("province", new StringBody(URLEncoder.encode(province)));
            multipartEntity.addPart("city", new StringBody(URLEncoder.encode(city)));
            multipartEntity.addPart("area", new StringBody(URLEncoder.encode(area)));
            multipartEntity.addPart("sign", new StringBody(URLEncoder.encode(sign)));

            // Headers are copied from the activity's HTTP config.
            for(Map.Entry<String, String> entry : activity.getHttpConfig().getHeaders().entrySet()){
                httpPost.addHeader(entry.getKey(), entry.getValue());
            }

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity resEntity = httpResponse.getEntity();

            String result = EntityUtils.toString(resEntity);
            // The reply is combined with the caller's token, the user id and verifyFlag; a parse
            // failure also ends as null.
            user = User.parseAccountWithFirstLogin(result,token,uid,verifyFlag);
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
        return submitProfile(params);
    }
}

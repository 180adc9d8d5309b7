/*
 * Uploads an avatar image as the headFile part of a multipart POST in the background and parses
 * the reply into a StatusResult, or null when any step throws. onPreExecute shows the progress
 * dialog with a cancel button tied to CancelUploadListener. Cancelling ends in finishUpload, which
 * dismisses the dialog before the base cancel callback. A finished run reaches the base
 * post-execute through deliverResult.
 */
package com.ixnodor.task;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.hike.libary.task.BackgroundTask;
import com.ixnodor.activity.AbstractActivity;
import com.ixnodor.model.StatusResult;
import com.ixnodor.util.AppConstants;

import java.io.File;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadAvatarTask extends BackgroundTask {

    private final String filePath;
    private final AbstractActivity activity;
    private ProgressDialog progressDialog;
    private String token;

    public UploadAvatarTask(String filePath, String token, AbstractActivity activity, ProgressDialog progressDialog) {
        this.filePath = filePath;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.token = token;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setButton("取消", new CancelUploadListener(this));
        progressDialog.show();
        super.onPreExecute();
    }

    protected void finishUpload(StatusResult result) {
        // The isShowing check keeps dismiss from running on a dialog that is already closed.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onCancelled(result);

    }

    protected void deliverResult(StatusResult result) {
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return upload((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((StatusResult)result);
    }

    @Override
    protected void onCancelled(Object result) {
        finishUpload((StatusResult)result);
    }

    protected StatusResult upload(Void... params) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost request = new HttpPost(new URI(AppConstants.ApiUrls.updateHeadUrl()));
            // The token header goes on first and the client's headers are appended afterwards.
            // addHeader never replaces an existing header, so a token entry in that map would be
            // sent as an additional token header.
            request.addHeader("token", token);
            MultipartEntity multipart = new MultipartEntity();

            // With an empty or null path no part is added, and the POST goes out with an empty
            // multipart body.
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                multipart.addPart("headFile", new FileBody(file));
            }

            request.setEntity(multipart);

            Map<String, String> headerMap = activity.getHttpClient().getHeaders();
            for (Map.Entry<String, String> header : headerMap.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }

            HttpResponse response = httpClient.execute(request);
            String result = EntityUtils.toString(response.getEntity());
            // A body that StatusResult.parse cannot read throws into the catch, giving a null
            // result.
            StatusResult statusResult = StatusResult.parse(result);
            return statusResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Posts a new atlas to the server as a multipart form on a background thread and returns the
 * parsed CoverResponse, or null if any step throws. publish URL-encodes most text fields and sends
 * each array field as repeated parts of the same name. It copies the headers of the application's
 * HTTP client onto the request and parses the response body. The typed hooks deliverResult and
 * finishPublish pass the result on to the base class's post-execute and cancel callbacks.
 */
package com.ixnodor.task;

import android.text.TextUtils;
import android.util.Log;

import com.hike.libary.task.BackgroundTask;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.CoverResponse;
import com.ixnodor.util.AppConstants;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PublishPostTask extends BackgroundTask {

	private final String imagePath; 
	private final String content;
	private final String[] labelNames;
	private final String remark;
	private final ArrayList<String> stickerIds;
	private final int[] labelTypes;
	private final String[] atUsers;
	private final String atIndex;
	private String linkUrls;
	private String urlTags;

	/*****
	 * 发表帖子请求
	 * @param imagePath    图片path
	 * @param content      描述
	 * @param remark       备注
	 * @param stickerIds   表情
	 * @param labelNames   标签名称
	 * @param labelTypes   标签类型
	 * @param atUsers 	    被@用户
	 * @param atIndex 	    @用户的索引
	 * @param linkUrls       链接
	 * @param urlTags        链接标签
	 */
	public PublishPostTask(String imagePath, String content, String remark, ArrayList<String> stickerIds,  
			String[] labelNames, int[] labelTypes, 
			String[] atUsers, String atIndex, String linkUrls, String urlTags) {
		this.imagePath = imagePath;
		this.content = content;
		this.labelNames = labelNames;
		this.remark = remark;
		this.stickerIds = stickerIds;
		this.labelTypes = labelTypes;
		this.atUsers = atUsers;
		this.atIndex = atIndex;
		this.linkUrls = linkUrls;
		this.urlTags = urlTags;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void finishPublish(CoverResponse coverResponse) {
		super.onCancelled(coverResponse);
	}

	protected void deliverResult(CoverResponse result) {
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return publish();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((CoverResponse)result);
	}

	@Override
	protected void onCancelled(Object result) {
		finishPublish((CoverResponse)result);
	}

	protected CoverResponse publish(Void... params) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(new URI(AppConstants.ApiUrls.atlasAddUrl()));
			MultipartEntity multipart = new MultipartEntity();

			// The image path goes as encoded text, not as a file part; for example "a b/c.jpg"
			// becomes "a+b%2Fc.jpg".
			multipart.addPart("imageFiles", new StringBody(URLEncoder.encode(imagePath)));			
			if (content != null) {
				multipart.addPart("content", new StringBody(URLEncoder.encode(content)));
			}
			// remark, labelTypes and labelNames always send a part, which is empty when the value
			// is null. content, at, stickerIds, atIndex, linkUrls and urlTags are left out when
			// absent or empty.
			if(remark != null) {
				multipart.addPart("remark", new StringBody(URLEncoder.encode(remark)));
			}else {
				multipart.addPart("remark", new StringBody(""));
			}
			if(labelTypes != null) {
				// Each array element becomes its own part with the same name; labelTypes {1, 3}
				// sends two labelTypes parts, "1" then "3", in array order.
				for(int i : labelTypes) {
					multipart.addPart("labelTypes", new StringBody(URLEncoder.encode(String.valueOf(i))));
				}
			}else {
				multipart.addPart("labelTypes", new StringBody(""));
			}
			if(labelNames != null) {
				for(String s : labelNames) {
				multipart.addPart("labelNames", new StringBody(URLEncoder.encode(s)));
			}
			}else {
				multipart.addPart("labelNames", new StringBody(""));
			}
			if(atUsers != null) {
				for(String user : atUsers) {
					multipart.addPart("at", new StringBody(URLEncoder.encode(user)));
				}
			}
			if(!TextUtils.isEmpty(atIndex)) {
				multipart.addPart("atIndex", new StringBody(URLEncoder.encode(atIndex)));
			}
			if(stickerIds != null) {
				for(String sticker : stickerIds) {
					// Sticker ids are sent as given, without the URL encoding applied to the other
					// text values.
					multipart.addPart("stickerIds", new StringBody(sticker));
				}
			}
			if(!TextUtils.isEmpty(linkUrls)) {
				multipart.addPart("linkUrls", new StringBody(URLEncoder.encode(linkUrls)));
			}
			if(!TextUtils.isEmpty(urlTags)) {
				multipart.addPart("urlTags", new StringBody(URLEncoder.encode(urlTags)));
			}

			request.setEntity(multipart);

			// Headers come from the application's client. The log below calls getCurrentUser().token, so
			// a null user throws before the request is sent.
			Map<String, String> headerMap = TplusApplication.getInstance().getHttpClient().getHeaders();
			// Every header in the application client's map is added, so this separate
			// DefaultHttpClient request carries the headers that client holds.
			for (Map.Entry<String, String> header : headerMap.entrySet()) {
				request.addHeader(header.getKey(), header.getValue());
			}
			// 不把token明文写入日志
			Log.i(PublishPostTask.class.getSimpleName(), String.format("ucode =  %s   ",
					TplusApplication.getInstance().getCurrentUser().token != null ? "***" : "null"));
			HttpResponse response = httpClient.execute(request);
			String result = EntityUtils.toString(response.getEntity());
			// The body text is parsed into a CoverResponse; if parsing throws, the catch below
			// turns it into a null result.
			CoverResponse cover = CoverResponse.parse(result);
			return cover;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

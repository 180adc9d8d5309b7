/*
 * Receives the result of downloading one start-page file to a destination file. It logs the page
 * id once the file is on disk, and it tells the owning service when this request has finished.
 */
package com.ixnodor.service;

import android.util.Log;

import com.hike.libary.http.FileResponseHandler;
import com.ixnodor.model.StartPage;

import java.io.File;

import org.apache.http.Header;

class StartPageDownloadHandler extends FileResponseHandler{
	
	final DownloadPageFileService service;
	final StartPage startPage;
	
	StartPageDownloadHandler(DownloadPageFileService service, File dest, StartPage startPage) {
		super(dest);
		this.service = service;
		this.startPage = startPage;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] header, File file) {
		// The log is written only when the returned file is non-null and actually exists on disk.
		if(file != null && file.exists()){
			Log.i("start_page_download", "启动页下载成功！" + this.startPage.id);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] header, Throwable e, File errorResponse) {
		
	}

	/**
	 * Reporting from onFinish instead of onSuccess keeps requestDone off the success-only path, so
	 * the service is told even when the empty failure callback runs.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		service.requestDone();
	}

}

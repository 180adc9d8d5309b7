/*
 * Handles the JSON list of start pages that the service fetches. Parsing stores the raw response
 * text in lastUrl and returns the page list. On success, that text is compared with the copy kept
 * in preferences under startPageCache. Only when the two differ is the new text saved, cached
 * files not in the list deleted, and the listed pages downloaded. onFinish reports the request as
 * done to the service.
 */
package com.ixnodor.service;

import com.hike.libary.http.JsonResponseHandler;
import com.hike.libary.prefs.PreferenceHelper;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.StartPage;
import com.ixnodor.util.StoragePaths;

import java.util.List;

import org.apache.http.Header;

class StartPageListHandler extends JsonResponseHandler{

	final DownloadPageFileService service ;
	/**
	 * Holds the raw response text set by parseStartPages; cacheStartPages reads it, so parsing has
	 * to run before the success callback.
	 */
	String lastUrl = null;
	
	StartPageListHandler(DownloadPageFileService service) {
		this.service = service;
	}
	
	
	
	@Override
	public void onSuccess(int statusCode, Header[] header, String rawJsonResponse, Object response) {
		this.cacheStartPages(statusCode, header, rawJsonResponse, (List<StartPage>) response);
	}

	@Override
	public void onFailure(int statusCode, Header[] header, Throwable e,	String errorResponse, Object response) {
		this.handleFailure(statusCode, header, e, errorResponse, (List<StartPage>) response);
	}

	@Override
	protected Object parseResponse(String rawJsonData) throws Throwable {
		return this.parseStartPages(rawJsonData);
	}

	public void handleFailure(int statusCode, Header[] header, Throwable e, String rawJsonErrorResponse, List<StartPage> response) {
		
	}
	
	public void cacheStartPages(int statusCode, Header[] header, String rawJsonResponse, List<StartPage> response){
		
		PreferenceHelper helper = PreferenceHelper.getInstance();
		String lastUrl = helper.getPreferences(TplusApplication.getInstance()).getString("startPageCache", "");
		// Equal text means nothing changed since the last stored response, so neither deletion nor
		// download runs.
		if(!this.lastUrl.equals(lastUrl)){//有更新数据
			helper.putString(TplusApplication.getInstance(), "startPageCache", this.lastUrl);
			// Stale files are removed before the new downloads start, using the paths the service
			// derives from the new list.
			service.deleteUnlisted(StoragePaths.getCacheDir(), service.getFilePaths(response));
			service.downloadPages(response);
		}
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		service.requestDone();
	}

	protected List<StartPage> parseStartPages(String rawJsonData) throws Throwable{
		lastUrl = rawJsonData;
		return StartPage.parseList(rawJsonData);
	}

}

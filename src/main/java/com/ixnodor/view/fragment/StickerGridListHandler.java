/*
 * Receives one page of the sticker grid request made by StickerGridFragment.loadStickers. The body
 * is parsed into a list of Sticker, then onSuccess or onFailure casts it and calls handleResponse
 * or handleFailure. onFinish stops whichever spinner the refresh flag says was running.
 */
package com.ixnodor.view.fragment;

import java.util.List;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Sticker;

class StickerGridListHandler extends JsonResponseHandler {
	final boolean refresh;
	final StickerGridFragment fragment;

	StickerGridListHandler(StickerGridFragment fragment, boolean refresh) {
		super();
		this.fragment = fragment;
		this.refresh = refresh;
    }

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody,
				  Object response) {
		handleResponse(statusCode, headers, responseBody, (List<Sticker>) response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
		   String responseBody, Object response) {
		handleFailure(statusCode, headers, error, responseBody,(List<Sticker>) response);
	}

	@Override
	protected Object parseResponseBody(String rawData) throws Throwable {
		return parseStickers(rawData);
	}

	public void handleFailure(int statusCode, Header[] headers, Throwable error,
							  String responseBody, List<Sticker> response) {
		// With no host activity the reply is dropped, and page is not rolled back either.
		if (fragment.getHostActivity() == null) {
			return;
		}
		// page was advanced when the URL was built, so stepping back makes the next load-more
		// retry the same page.
		if (!refresh) {
			fragment.page--;
		}
	}

	public void handleResponse(int statusCode, Header[] headers,
							   String responseBody, List<Sticker> response) {
		if (fragment.getHostActivity() == null) {
			return;
		}
		// A null or empty page leaves the list and grid unchanged; a non-empty one is appended
		// after the existing items.
		if(response != null && response.size() > 0){
			fragment.stickers.addAll(response);
			fragment.adapter.notifyDataSetChanged();
		}
	}
	
	protected List<Sticker> parseStickers(String rawData) throws Throwable{
		return Sticker.parseResponse(rawData);
	}

	@Override
	public void onFinish() {
		// refresh true means the top refresh spinner was on; false means the load-more footer was.
		if (refresh) {
			fragment.refreshLayout.setRefreshing(false);
		} else {
			fragment.refreshLayout.setLoading(false);
		}

		super.onFinish();
	}
}

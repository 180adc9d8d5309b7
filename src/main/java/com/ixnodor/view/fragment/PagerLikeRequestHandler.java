/*
 * Handles the server reply to a like or unlike request made from StickerPageFragment.
 * parseResponseBody turns the raw body into an ApiResult2, and the success and failure callbacks
 * cast it and delegate to handleLikeResponse or handleFailure. The branch is chosen by
 * sticker.praise when the reply arrives. A liked sticker is unliked and taken out of the
 * fragment's list and grid; an unliked one becomes liked.
 */
package com.ixnodor.view.fragment;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.model.Sticker;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.ui.DrawableCenterTextView;

class PagerLikeRequestHandler extends JsonResponseHandler {
	final StickerPageFragment fragment;
	final Sticker sticker;
	final DrawableCenterTextView likeButton;

	PagerLikeRequestHandler(StickerPageFragment fragment, Sticker sticker, DrawableCenterTextView likeButton) {
		super();
		this.fragment = fragment;
		this.sticker = sticker;
		this.likeButton = likeButton;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody,
			Object response) {
		handleLikeResponse(statusCode, headers, responseBody, (ApiResult2) response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error,
				   String responseBody, Object response) {
		handleFailure(statusCode, headers, error, responseBody,(ApiResult2) response);
	}

	@Override
	protected Object parseResponseBody(String rawData) throws Throwable {
		return parseResponse(rawData);
	}

	public void handleFailure(int statusCode, Header[] headers, Throwable error,
							  String responseBody, ApiResult2 response) {
		ToastUtil.showToast(fragment.getHostActivity(), "服务请求失败！");
	}

	public void handleLikeResponse(int statusCode, Header[] headers,
								   String rawData, ApiResult2 response) {
		// The flag is flipped only after a reply with code 20000; any other code changes nothing
		// and shows no toast.
		if (sticker.praise) {
			if(response != null ){
				if(response.code == 20000){
					sticker.praise = false;
					fragment.updateLikeButton(likeButton,false);
					ToastUtil.showToast(fragment.getHostActivity(), "贴纸取消收藏成功！");
					// The unliked sticker is removed from the shared list and the adapter is
					// notified, so it drops out of the grid; the sticker's popup is then
					// dismissed.
					fragment.stickers.remove(sticker);
					fragment.stickerAdapter.notifyDataSetChanged();
					fragment.popupWindow.dismiss();
				}
			}else{
				ToastUtil.showToast(fragment.getHostActivity(), "服务请求失败！");
			}

		} else {
			if(response != null ){
				if(response.code == 20000){
					sticker.praise = true;
					fragment.updateLikeButton(likeButton,true);
					ToastUtil.showToast(fragment.getHostActivity(), "贴纸收藏成功！");
				}
			}else{
				ToastUtil.showToast(fragment.getHostActivity(), "服务请求失败！");
			}
		}

	}
	
	protected ApiResult2 parseResponse(String rawData) throws Throwable{
		return ApiResult2.parse(rawData);
	}
}

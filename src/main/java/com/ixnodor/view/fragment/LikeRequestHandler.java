/*
 * Handles the server reply to a like or unlike request sent by StickerPickerFragment.toggleLike.
 * The body is parsed into an ApiResult2. The branch is chosen by the sticker's praise flag as it
 * stood before the request, because toggleLike changes only the button and not the flag. On result
 * code 20000 the flag is flipped, the button redrawn, a toast shown and a broadcast sent with the
 * matching add or delete action.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.ApiResult2;
import com.ixnodor.model.Sticker;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.ui.DrawableCenterTextView;

import org.apache.http.Header;

class LikeRequestHandler extends JsonResponseHandler {
    final StickerPickerFragment fragment;
    final Sticker sticker;
    final DrawableCenterTextView likeButton;

	LikeRequestHandler(StickerPickerFragment fragment, Sticker sticker,DrawableCenterTextView likeBtn) {
		this.fragment = fragment;
		this.sticker = sticker;
		this.likeButton = likeBtn;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse,Object data) {
		onFailureResult(statusCode, headers, throwable, errorResponse,(ApiResult2) data);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
		onSuccessResult(statusCode, headers, rawJsonResponse,(ApiResult2) response);
	}

	@Override
	protected Object parseResponse(String rawJsonData) throws Throwable {
		return parseResult(rawJsonData);
	}

	public void onSuccessResult(int arg0,Header[] arg1,String arg2,ApiResult2 result){
		// Example: praise is true at the click and the reply code is 20000, so praise becomes
		// false, the button is redrawn as unliked and the delete action is broadcast. Any other
		// code changes nothing here.
		if(sticker.praise){
			if(result!=null){
				if(result.code==20000){
					sticker.praise=false;
					fragment.updateLikeButton(likeButton, false);
					ToastUtil.showToast(fragment.getMainActivity(), "贴纸取消收藏成功！");
					fragment.broadcastSticker("com.ixnodor.delete.sticker.action", sticker);
				}
			}else{
				ToastUtil.showToast(fragment.getMainActivity(), "服务请求失败！");
			}
		}else{
			if(result!=null){
				if(result.code==20000){
					sticker.praise=true;
					fragment.updateLikeButton(likeButton, true);
					ToastUtil.showToast(fragment.getMainActivity(), "贴纸收藏成功！");
					fragment.broadcastSticker("com.ixnodor.add.sticker.action", sticker);
				}
			}else{
				ToastUtil.showToast(fragment.getMainActivity(), "服务请求失败！");
			}
		}
	}

	public void onFailureResult(int arg0, Header[] arg1, Throwable arg2,
			String arg3, ApiResult2 arg4) {
		 // A transport failure only shows a toast, and sticker.praise keeps its value.
		 ToastUtil.showToast(fragment.getMainActivity(), "服务请求失败！");

	}

	protected ApiResult2 parseResult(String rawJsonData) throws Throwable {
		return ApiResult2.parse(rawJsonData);
	}
}

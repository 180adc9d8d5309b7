/*
 * Receives one page of the sticker list requested by StickerPickerFragment.loadData. The body is
 * parsed with Sticker.parseResponse, and the stickers are appended to the fragment's shared list
 * before the adapter is notified. The refresh flag picks which spinner onFinish stops: the
 * pull-to-refresh one or the load-more one.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Sticker;

import java.util.List;

import org.apache.http.Header;

class StickerListHandler extends JsonResponseHandler {
	
		final StickerPickerFragment owner;
		final boolean refresh;
		StickerListHandler(StickerPickerFragment owner,boolean refresh) {
			this.owner=owner;
			this.refresh=refresh;
		}
	
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse,Object data) {
			onFailureList(statusCode, headers, throwable, errorResponse,(List<Sticker>) data);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
			onSuccessList(statusCode, headers, rawJsonResponse,(List<Sticker>) response);
		}

		@Override
		protected Object parseResponse(String rawJsonData) throws Throwable {
			return parseList(rawJsonData);
		}

		protected List<Sticker> parseList(String rawJsonData) throws Throwable {
			return Sticker.parseResponse(rawJsonData);
		}
		
		@Override
		public void onFinish() {
			if(refresh){
				owner.refreshLayout.setRefreshing(false);
			}else{
				owner.refreshLayout.setLoading(false);
			}
			super.onFinish();
		}

		public void onSuccessList(int arg0,Header[] arg1,String arg2,List<Sticker>list){
			// A null or empty page, or a detached fragment, leaves the list untouched; otherwise
			// the items are appended to the end of the existing list.
			if(owner.getMainActivity()==null||list==null||list.size()<=0)return;
			owner.stickers.addAll(list);
			owner.adapter.notifyDataSetChanged();
		}
		public void onFailureList(int statusCode,Header[] arg1,Throwable arg2,String arg3,List<Sticker> arg4) {
			if(owner.getMainActivity()==null)return;	
			// page was advanced when the URL was built, so stepping back makes the next load-more
			// retry the same page.
			if(!refresh){
				owner.page--;
			}
		}
	

}

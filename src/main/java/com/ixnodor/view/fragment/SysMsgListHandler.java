/*
 * Receives one page of system messages requested by SysMsgFragment.loadMessages and parsed with
 * SystemMessage.parseList. onFinish stops both the refresh and the load-more spinners, whichever
 * kind of request this was. A non-empty page is appended to the fragment's list. On a refresh the
 * old list is cleared first and the activity's unread dot is refreshed.
 */
package com.ixnodor.view.fragment;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.SystemMessage;

import java.util.List;

import org.apache.http.Header;

class SysMsgListHandler extends JsonResponseHandler {
	
		final SysMsgFragment owner;
		final boolean refresh;
		SysMsgListHandler( SysMsgFragment owner,boolean refresh) {
			this.owner=owner;
			this.refresh=refresh;
		}
	
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse,Object data) {
			onFailureList(statusCode, headers, throwable, errorResponse,(List<SystemMessage>) data);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
			onSuccessList(statusCode, headers, rawJsonResponse,(List<SystemMessage>) response);
		}

		@Override
		protected Object parseResponse(String rawJsonData) throws Throwable {
			return parseList(rawJsonData);
		}

		protected List<SystemMessage> parseList(String rawJsonData) throws Throwable {
			return SystemMessage.parseList(rawJsonData);
		}
		@Override
		public void onFinish() {
			owner.refreshLayout.setRefreshing(false);
			owner.refreshLayout.setLoading(false);
			super.onFinish();
		}
		
		
		public void onSuccessList(int arg0,Header[] arg1,String arg2,List<SystemMessage>list){
			// A detached fragment takes no result.
			if(owner.getMainActivity()==null)return;
			if(list==null||list.size()<1){
				// empty page: stop further load-more requests
				owner.listView.setTag("false");
				return;
			}
			
			// The list is cleared only after a non-empty reply, so the old messages stay on screen
			// when a refresh returns nothing.
			if(refresh){
				owner.messages.clear();
				owner.getMainActivity().refreshUnreadDot();
			}
			
			owner.messages.addAll(list);
			owner.adapter.notifyDataSetChanged();
		}
		
		public void onFailureList(int arg0,Header[] arg1,Throwable arg2,String arg3,List<SystemMessage> arg4) {
			if(owner.getMainActivity()==null)return;	
			// page was advanced when the URL was built, so stepping back makes the next load-more
			// retry the same page.
			if (!refresh) {
				owner.page--;
			}
		}
	

}

/*
 * Handles one page of the search-user list; refresh is fixed per request and decides whether the
 * list is replaced and which indicator onFinish stops.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;

import org.apache.http.Header;

class UserListResponseHandler extends JsonResponseHandler<ArrayList<User>> {
	final SearchUserFragment owner;
	final boolean refresh;

	UserListResponseHandler(final SearchUserFragment f, boolean isRefresh) {
		owner = f;
		refresh =isRefresh;
	}

	@Override
	public void handleFailure(int statusCode, Header[] headers, Throwable error,
			String content, ArrayList<User> v) {
		if(owner.getMainActivity()==null) {
			return;
		} 	
		// page was advanced when the URL was built, so stepping back makes the next load-more
		// retry the same page.
		if (!refresh) {
			owner.page--;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {
		 // A refresh stops the pull-down spinner; a load-more stops the footer loader.
		 if (refresh) {
    		owner.refreshLayout.setRefreshing(false);
    	} else {
    		owner.refreshLayout.setLoading(false);
    	}
		super.onFinish();
	}

	@Override
	protected ArrayList<User> parseResponse(String response) throws Throwable {
		return User.parseUserList(response);
	}


	@Override
	public void handleSuccess(int statusCode, Header[] headers,
			String response, ArrayList<User> v) {
		 if(owner.getMainActivity()==null) return;
		 // A missing or empty page tags the list "false" so LoadMoreListener3 stops requesting,
		 // and userList is left as it was, even on a refresh.
		 if(v==null||v.size()==0)
			 {owner.listView.setTag("false");return;}//如果返回无数据
		   if (refresh) {
			      // Only a refresh clears first; a load-more appends.
			      owner.userList.clear();
			 }
	        owner.userList.addAll(v);
	        owner.adapter.notifyDataSetChanged();
	
	}
}

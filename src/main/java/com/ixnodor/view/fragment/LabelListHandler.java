/*
 * Receives one page of atlas items for LabelDetailFragment.loadList. A non-empty page replaces the
 * list on a refresh or is appended otherwise, and then the adapter is notified. An empty or
 * missing page marks the grid as having no more pages. The finish step stops both the refresh and
 * the loading spinners whether the request succeeded or failed.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.Atlas;

class LabelListHandler extends JsonResponseHandler {
final LabelDetailFragment owner;
final boolean clearOnLoad;

LabelListHandler(LabelDetailFragment owner, boolean clearOnLoad) {
   this.owner = owner;
   this.clearOnLoad = clearOnLoad;
}

protected ArrayList<Atlas> parseList(String response) throws Throwable {
   return Atlas.parseList(response);
}

public void onFailureList(int statusCode, Header[] headers, Throwable error, String response, ArrayList<Atlas> list) {
   if(owner.getMainActivity() == null) {
   }
}

public void onSuccessList(int statusCode, Header[] headers, String response, ArrayList<Atlas> list) {
   if(owner.getMainActivity() != null) {
      // An empty refresh leaves the old items in place. The tag "false" makes LoadMoreListener6
      // stop fetching until loadList(true) resets it to "true".
      if(list != null && list.size() != 0) {
         if(this.clearOnLoad) {
            owner.items.clear();
         }

         owner.items.addAll(list);
         owner.adapter.notifyDataSetChanged();
      } else {
         owner.gridView.setTag("false");
      }
   }
}

@Override
public void onStart() {
   super.onStart();
}

@Override
public void onSuccess(int statusCode, Header[] headers, String response, Object result) {
   this.onSuccessList(statusCode, headers, response, (ArrayList) result);
}

@Override
public void onFailure(int statusCode, Header[] headers, Throwable error, String response, Object result) {
   this.onFailureList(statusCode, headers, error, response, (ArrayList) result);
}

@Override
protected Object parseResponse(String response) throws Throwable {
   return this.parseList(response);
}

@Override
public void onFinish() {
   owner.refreshLayout.setRefreshing(false);
   owner.refreshLayout.setLoading(false);
   super.onFinish();
}
}

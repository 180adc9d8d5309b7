/*
 * Handles the JSON reply for one page of users in FavUserFragment. parse turns the body into a
 * User list, and onSuccess and onFailure cast that result and forward it to onLoadSuccess or
 * onLoadFailure. onFinish ends both the pull-to-refresh and the load-more indicators. The handler
 * reads and writes the fragment's page counter, userList, adapter and listView tag, and the
 * load-more listener checks that tag before it loads again.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.hike.libary.http.JsonResponseHandler;
import com.ixnodor.model.User;

class HomeListResponseHandler
        extends JsonResponseHandler
{
    final FavUserFragment fragment;

    HomeListResponseHandler(FavUserFragment favUserFragment)
    {
        super();
        fragment = favUserFragment;
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], String responseBody, Object result)
    {
        // The result comes from parse, so it is the list built by User.parseUserList; a null list
        // is handled in onLoadSuccess.
        onLoadSuccess(statusCode, headers, responseBody, (ArrayList)result);
    }

    @Override
    public void onFailure(int statusCode, Header headers[], Throwable throwable, String responseBody, Object result)
    {
        onLoadFailure(statusCode, headers, throwable, responseBody, (ArrayList)result);
    }

    @Override
    protected Object parse(String responseBody)
        throws Throwable
    {
        return parseResponse(responseBody);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onFinish()
    {
        // Clears both the refresh spinner and the load-more spinner, because this handler serves
        // both kinds of load.
        fragment.refreshLayout.setRefreshing(false);
        fragment.refreshLayout.setLoading(false);
        super.onFinish();
    }

    public void onLoadFailure(int statusCode, Header headers[], Throwable throwable, String responseBody, ArrayList<User> users)
    {
        if(fragment.getMainActivity() == null)
        {
        }
        // page was advanced when the URL was built, so stepping back makes the next load retry
        // the same page.
        fragment.page--;
    }

    public void onLoadSuccess(int statusCode, Header headers[], String responseBody, ArrayList<User> users)
    {
        // Skips every view update once the fragment is no longer attached to its activity.
        if(fragment.getMainActivity() != null)
        {
            try
            {
                if(users == null || users.size() == 0)
                {
                    // no more pages to load
                    fragment.listView.setTag("false");
                } else
                {
                    fragment.userList.addAll(users);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
            finally
            {
                // This runs in finally, so the tip is updated even if the adapter update throws.
                // page is 2 right after the first page loads, because it was advanced once when
                // that URL was built, and only then does an empty list mean there is nothing to
                // show.
                if(fragment.page == 2)
                {
                    if(fragment.userList.size() == 0)
                        fragment.showTip();
                    else
                        fragment.hideTip();
                }
            }
        }
    }

    protected ArrayList<User> parseResponse(String responseBody)
        throws Throwable
    {
        return User.parseUserList(responseBody);
    }
}

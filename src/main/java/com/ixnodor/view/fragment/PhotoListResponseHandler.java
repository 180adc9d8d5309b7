/*
 * Receives one page of a user's photos for ListFragment. parseResponse does the data work: a
 * non-empty page sets hasMore, clears items when append is true, and adds the page to items; an
 * empty page clears hasMore. onSuccess shows the list and sets loading so onScroll may fetch the
 * next page, or shows the empty view when the list is empty. A failure steps the page counter
 * back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.model.Atlas;
import com.ixnodor.http.GenericHttpCallback;

import java.util.ArrayList;

import org.apache.http.Header;

class PhotoListResponseHandler extends GenericHttpCallback<ArrayList<Atlas>> {
    final ListFragment listFragment;
    /**
     * True for a pull-to-refresh load; it decides whether items are cleared before the new page is
     * added.
     */
    final boolean append;
    private View emptyView;

    PhotoListResponseHandler(ListFragment listFragment, boolean append) {
        this.listFragment = listFragment;
        this.append = append;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content, ArrayList<Atlas> items) {
        if (listFragment.getMainActivity() != null) {
            // When items is the list parseResponse returns, it is the fragment's full list, so the
            // empty view appears only when no photos are held at all, not when a later page comes
            // back empty.
            if (items.size() > 0) {
                listFragment.listView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (listFragment.hasMore) {
                    listFragment.loading = true;
                }
                listFragment.adapter.notifyDataSetChanged();
            } else {
                listFragment.listView.setVisibility(View.GONE);
                if (emptyView == null) {
                    emptyView = listFragment.emptyStub.inflate();
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String content, ArrayList<Atlas> data) {
        // Undoes the advance made in buildPageUrl, so the next load asks for the same page:
        // requesting page 3 leaves page at 4, and a failure brings it back to 3.
        listFragment.page--;
        if (listFragment.getMainActivity() == null) {
        }
    }

    @Override
    protected ArrayList<Atlas> parseResponse(String content) throws Throwable {
        // The content is parsed twice: once to test the size and once more to add the items.
        if (Atlas.parseList(content).size() > 0) {
            listFragment.hasMore = true;
            if (append) {
                listFragment.items.clear();
            }
            listFragment.items.addAll(Atlas.parseList(content));
        } else {
            listFragment.hasMore = false;
        }
        return listFragment.items;
    }

    @Override
    public void onDismiss() {
        if (listFragment.getMainActivity() != null) {
            // The progress dialog is dismissed, and the base dismiss runs, only while the main
            // activity is attached.
            listFragment.getMainActivity().dismissProgress();
            super.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}

/*
 * Loads the user's bound accounts from the server into the profile fragment's bindingAccounts. The
 * client calls parseResponse with the raw body, which is routed to parseBindingList. The
 * Object-typed onSuccess and onFailure overrides cast the parsed value and forward it to the
 * list-typed overloads, which return early when the fragment is detached. onFinish2 hides both
 * progress views and refreshes the account adapter, so the rows are drawn again from the new list.
 */
package com.ixnodor.view.fragment;

import java.util.ArrayList;

import org.apache.http.Header;

import android.view.View;

import com.ixnodor.model.UserBinding;
import com.ixnodor.http.GenericHttpCallback;

class BindingListHandler extends GenericHttpCallback {
    final EditProfileFragment owner;

    BindingListHandler(EditProfileFragment owner) {
        this.owner = owner;
    }

    public void onSuccess(int statusCode, Header[] headers, String body,
                          ArrayList<UserBinding> userBindings) {
        if (owner.getMainActivity() == null) {
            return;
        }
    }

    public void onFailure(int statusCode, Header[] headers, Throwable error,
                          String body, ArrayList<UserBinding> bindings) {
        if (owner.getMainActivity() == null) {
            return;
        }
    }

    /**
     * Empties the old list before pointing the field at the freshly parsed one. Any code still
     * holding the old list object therefore sees it empty rather than stale.
     */
    protected ArrayList<UserBinding> parseBindingList(String response)
            throws Throwable {
        owner.bindingAccounts.clear();
        owner.bindingAccounts = UserBinding.parseList(response);
        return owner.bindingAccounts;
    }

    @Override
    protected Object parseResponse(String rawResponse) throws Throwable {
        return parseBindingList(rawResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body,
                          Object parsedResponse) {
        onSuccess(statusCode, headers, body,
                (ArrayList<UserBinding>) parsedResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error,
                          String body, Object parsedResponse) {
        onFailure(statusCode, headers, error, body,
                (ArrayList<UserBinding>) parsedResponse);
    }

    /**
     * The adapter's getView reads bindingAccounts again on each refresh, so notifyDataSetChanged
     * is what makes the bound and unbound labels follow the new data.
     */
    @Override
    public void onFinish2() {
        super.onFinish2();
        owner.progressBar.setVisibility(View.GONE);
        owner.progressLayout.setVisibility(View.GONE);
        owner.accountAdapter.notifyDataSetChanged();
    }
}

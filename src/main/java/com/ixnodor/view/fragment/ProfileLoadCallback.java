/*
 * QQ login listener for the fragment: the token JSON from QqAuthListener is parsed by the fragment
 * and passed to bindQq.
 */
package com.ixnodor.view.fragment;

import org.json.JSONObject;

class ProfileLoadCallback extends EditProfileFragment.QqAuthListener {
    final EditProfileFragment owner;

    ProfileLoadCallback(EditProfileFragment editProfileFragment) {
        // An inner superclass needs its enclosing instance, supplied with this qualified super
        // call.
        editProfileFragment.super();
        this.owner = editProfileFragment;
    }

    @Override
    protected void onQqToken(JSONObject token) {
        owner.bindQq(owner.parseQqToken(token));
    }
}

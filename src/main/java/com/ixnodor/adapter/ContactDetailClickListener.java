/*
 * On a click, logs an event through EventLogger with the owning DynamicAdapter's activity. It then
 * opens UserCenterFragment with the bound contact User, passed as a Serializable under the key
 * "bundle_key".
 */
package com.ixnodor.adapter;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.model.User;
import com.ixnodor.util.EventLogger;
import com.ixnodor.view.fragment.UserCenterFragment;

class ContactDetailClickListener implements View.OnClickListener {

    final DynamicAdapter owner;
    final User contact;

    ContactDetailClickListener(DynamicAdapter owner, User contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        EventLogger.log(owner.activity, "消息_朋友_头像");
        Bundle data = new Bundle();
        data.putSerializable("bundle_key", contact);
        UserCenterFragment.show(owner.activity, data);
    }
}

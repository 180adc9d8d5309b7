/*
 * Handles the bind/unbind button of one account row. The button's label picks the direction. If it
 * reads "绑定" (bind), a bind starts for the row's type: Sina or QQ login on the fragment, a WeChat
 * auth request, or the phone dialog. Any other label unbinds every bindingAccounts entry of that
 * type. The type comes from displayAccounts at this listener's position.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.ixnodor.model.UserBinding;
import com.ixnodor.util.EventLogger;

class BindClickListener implements View.OnClickListener {
    /**
     * The adapter, whose owner field is the EditProfileFragment used throughout.
     */
    final EditProfileFragment.AccountBindingAdapter holder;
    final EditProfileFragment.AccountViewHolder item;
    /**
     * Index into owner.displayAccounts, fixed when the row was bound.
     */
    final int position;

    BindClickListener(EditProfileFragment.AccountBindingAdapter accountBindingAdapter, EditProfileFragment.AccountViewHolder accountViewHolder, int position) {
        this.holder = accountBindingAdapter;
        this.item = accountViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int i = 0;
        // The label is trimmed before comparison, so surrounding spaces still count as "bind".
        boolean toBind = "绑定".equals(this.item.bindingText.getText().toString().trim());
        // The event name ends with the account type, e.g. "编辑资料_qq".
        EventLogger.onEvent(this.holder.owner.getActivity(), "编辑资料_" + this.holder.owner.displayAccounts.get(this.position).getType());
        UserBinding userBinding;
        if ("sina".equals(this.holder.owner.displayAccounts.get(this.position).getType())) {
            if (toBind) {
                this.holder.owner.loginSina();
                return;
            }
            // Each matching entry gets its own unbindAccount call, so two "sina" entries send two
            // requests.
            while (i < this.holder.owner.bindingAccounts.size()) {
                userBinding = this.holder.owner.bindingAccounts.get(i);
                if ("sina".equals(userBinding.getType())) {
                    this.holder.owner.unbindAccount(userBinding.getUid(), userBinding.getType());
                }
                i++;
            }
        } else if ("qq".equals(this.holder.owner.displayAccounts.get(this.position).getType())) {
            if (toBind) {
                this.holder.owner.loginQq();
                return;
            }
            while (i < this.holder.owner.bindingAccounts.size()) {
                userBinding = this.holder.owner.bindingAccounts.get(i);
                if ("qq".equals(userBinding.getType())) {
                    this.holder.owner.unbindAccount(userBinding.getUid(), userBinding.getType());
                }
                i++;
            }
        } else if ("weixin".equals(this.holder.owner.displayAccounts.get(this.position).getType())) {
            if (toBind) {
                // The WeChat reply arrives outside this class. The state string "wechat_binding"
                // travels with the request.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_binding";
                this.holder.owner.wxApi.sendReq(req);
                return;
            }
            while (i < this.holder.owner.bindingAccounts.size()) {
                userBinding = this.holder.owner.bindingAccounts.get(i);
                if ("weixin".equals(userBinding.getType())) {
                    this.holder.owner.unbindAccount(userBinding.getUid(), userBinding.getType());
                }
                i++;
            }
        } else if ("phone".equals(this.holder.owner.displayAccounts.get(this.position).getType()) && toBind) {
            // On completion, BindDoneListener reloads the binding list.
            PhoneBindingFragment.showDialog(this.holder.owner.getActivity()).setCallback(new BindDoneListener(this));
        }
    }
}

/*
 * Handles taps on the chat session list. When the tapped row is a private chat with a user, it
 * logs the event, fetches that user's details, copies the nickname shown in the row onto them and
 * opens the chat dialog just below the row. The row's head icon is kept in headIcon, so the
 * ProfilePopupListener installed here can hide it while the chat panel is shown and show it again
 * afterwards.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeUser;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final MessageFragment3 owner;
    ItemClickListener2(MessageFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
    	// Subtracts one to skip the system-message header row that MessageFragment3 adds to the
    	// list.
    	GotyeChatTarget target = owner.adapter.getTarget(position - 1);
        if (target.getType() == GotyeChatTargetType.GotyeChatTargetTypeUser) {
            EventLogger.logEvent(owner.getActivity(), "消息_消息_私聊");
            GotyeUser detail = owner.gotyeApi.getUserDetail(
                    target.getName(), false);
            // The nickname displayed in the row replaces the one in the fetched detail.
            detail.setNickname(((TextView) (view
                    .findViewById(R.id.chat_nickname))).getText()
                    .toString());
            headIcon = view.findViewById(R.id.head_icon);
            // The dialog's vertical position is the row's top edge plus 57 dp, converted to pixels
            // by DensityUtil.dip2px.
            ChatDialogFragment.showChat(
                    owner.getMainActivity(),
                    detail,
                    view.getTop()
                            + DensityUtil.dip2px(owner.getActivity(), 57));
            ChatDialogFragment
                    .setPanelListener(new ProfilePopupListener(this));
        }
    }

    /**
     * Set on each private-chat tap before the panel listener is installed, so the listener always
     * toggles the icon of the row tapped last.
     */
    View headIcon;
}

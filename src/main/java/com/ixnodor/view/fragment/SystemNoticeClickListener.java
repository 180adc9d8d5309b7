/*
 * Handles taps on the system-message header. It logs the event, then acts on sysMessage.type: 1
 * requests a user by the jump id, 2 opens a topic search or a label detail page chosen by
 * jumpType, 3 starts publishing and 4 opens jump in a web view activity. Other types do nothing.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.activity.MyWebViewActivity;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.ToastUtil;

class SystemNoticeClickListener implements View.OnClickListener {
    final MessageFragment3 owner;
    SystemNoticeClickListener(MessageFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent(owner.getActivity(), "消息_消息_系统通知");
        // The header is only visible after sysMessage has been set, so it is not null here.
        switch (owner.sysMessage.type) {
            case 1:
                owner.getMainActivity().requestUserById(owner.sysMessage.jump);
                break;
            case 2:
                // For type 2, a null, empty or "00" jumpType searches by keyword. "01" opens the
                // detail page with type 0, "1" with type 1, and "3" or "4" with that number.
                // Anything else shows an unsupported-version toast.
                if (owner.sysMessage.jumpType == null|| "".equals(owner.sysMessage.jumpType)) {
                    // url为空的时 也按话题处理
                    owner.loadByKeyword(owner.sysMessage.jump);
                } else if("00".equals(owner.sysMessage.jumpType)) {
                    // 话题
                    owner.loadByKeyword(owner.sysMessage.jump);
                } else if("01".equals(owner.sysMessage.jumpType)) {
                    owner.openChatFragment(0);
                } else if("1".equals(owner.sysMessage.jumpType)) {
                    owner.openChatFragment(1);
                }else if("3".equals(owner.sysMessage.jumpType) || "4".equals(owner.sysMessage.jumpType)) {
                    // parseInt only ever sees "3" or "4" here, so it cannot throw; "4", for
                    // example, opens the detail page with type 4.
                    owner.openChatFragment(Integer.parseInt(owner.sysMessage.jumpType));
                }else {
                    ToastUtil.showToast(owner.getMainActivity(), "此版本不支持，请下载最新版本！");
                }
                break;
            case 3:
                // 发布功能
                owner.getMainActivity().startPublish();
                break;
            case 4:
                // 跳转到外部
                MyWebViewActivity.start(owner.getMainActivity(),
                        owner.sysMessage.jump);
                break;
        }
    }
}

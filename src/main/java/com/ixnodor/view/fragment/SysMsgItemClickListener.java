/*
 * Sends a tapped system message on by its type. Type 1 requests a user by the message's jump
 * value, 2 opens a label, 3 starts publishing and 4 opens jump in a web view. Any other type does
 * nothing. The message is stored in the fragment's selectedMessage before the switch.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixnodor.activity.MyWebViewActivity;
import com.ixnodor.util.EventLogger;
import com.ixnodor.util.ToastUtil;

class SysMsgItemClickListener implements AdapterView.OnItemClickListener {
	
	final SysMsgFragment fragment;

	SysMsgItemClickListener(SysMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position>fragment.messages.size()||position<0){
			return;
		}
		EventLogger.logEvent(fragment.getActivity(), "消息_消息_系统通知");
		fragment.selectedMessage=fragment.messages.get(position);
		switch (fragment.selectedMessage.type) {
		case 1:
			fragment.getMainActivity().requestUserById(fragment.selectedMessage.jump);
			break;
		case 2:
			// For type 2, a null, empty or "00" jumpType fetches the label by id. "01" opens the
			// label page with type 0, "1" with type 1, and "3" and "4" with their own numbers. Any
			// other value shows a toast.
			if(fragment.selectedMessage.jumpType==null||"".equals(fragment.selectedMessage.jumpType)){
				fragment.loadLabel(fragment.selectedMessage.jump);
			}
			else{
				if("00".equals(fragment.selectedMessage.jumpType))
					fragment.loadLabel(fragment.selectedMessage.jump);
				else if("01".equals(fragment.selectedMessage.jumpType) ){
					fragment.openLabelPage(0);
				}else if("1".equals(fragment.selectedMessage.jumpType) ){
					fragment.openLabelPage(1);
				}else if("3".equals(fragment.selectedMessage.jumpType) || "4".equals(fragment.selectedMessage.jumpType) ){
					fragment.openLabelPage(Integer.parseInt(fragment.selectedMessage.jumpType));
				}else{
					ToastUtil.showToast(fragment.getMainActivity(), "此版本不支持，请下载最新版本！");
				}
			}
			break;
		case 3:
			fragment.getMainActivity().startPublish();
			
			break;
		case 4:
			MyWebViewActivity.start(fragment.getMainActivity(), fragment.selectedMessage.jump);
			
			break;
		default:
			
			break;
		}

		
		
	}
}

/*
 * On pull-to-refresh, asks the chat api for the message list with the peer user and shows the
 * result, or toasts that there are no more history messages when null comes back.
 */
package com.ixnodor.view.fragment;

import com.gotye.api.GotyeMessage;
import com.ixnodor.util.ToastUtil;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;

import java.util.List;

class LoadMoreListener2 implements SwipeRefreshLayout.OnRefreshListener {

   final ChatDialogFragment owner;

   LoadMoreListener2( ChatDialogFragment owner0 ) {
      owner = owner0;
   }

   public void onRefresh() {
      List<GotyeMessage> messages =
         owner.api.getMessageList( owner.peerUser, true );
      if ( messages != null ) {
         owner.messageAdapter.setMessages( messages );
      } else {
         ToastUtil.showToast( owner.getHostActivity(), "没有更多历史消息" );
      }
      // The refresh spinner is stopped in both cases.
      owner.refreshLayout.setRefreshing( false );
   }
}

/*
 * Handles long presses on the chat session list. It shows a full-screen popup asking whether to
 * delete the chat record, then wires the popup's confirm and cancel buttons to
 * DeleteConfirmListener and DeleteCancelListener. Each button gets the popup, so either one can
 * close it.
 */
package com.ixnodor.view.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hike.libary.util.BitmapUtil;
import com.ixnodor.R;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageFragment3 owner;
    ItemLongClickListener(MessageFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        View v = View.inflate(owner.getMainActivity(),
                R.layout.item_delete_dialog, null);
        // The popup fills the parent, so its transparent background covers the whole screen. The
        // final true makes it focusable from the start.
        final PopupWindow mPopupWindow = new PopupWindow(v,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                true);
        // 设置外部可点击
        mPopupWindow.setOutsideTouchable(true);
        // 设置可以获取焦点
        mPopupWindow.setFocusable(true);
        Bitmap cacheBmp = BitmapUtil
                .readBitmap(owner.getMainActivity(), R.drawable.transparent_bg);
        // A background drawable is set because on older platform versions PopupWindow only handles
        // outside touches when it has one.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(cacheBmp));
        mPopupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        ((TextView) v.findViewById(R.id.textView1)).setText("是否删除该聊天记录,你要不要再想想?");
        // The raw list position is passed on; DeleteConfirmListener subtracts one for the header
        // row.
        v.findViewById(R.id.sure_delete).setOnClickListener(
                new DeleteConfirmListener(this, position, mPopupWindow));
        v.findViewById(R.id.cancel_delete).setOnClickListener(
                new DeleteCancelListener(this, mPopupWindow));
        // Returning true consumes the long press, so the list does not also fire a normal item
        // click for it.
        return true;
    }
}

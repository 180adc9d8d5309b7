/*
 * Toggles the comment input on the image detail view. The soft keyboard is flipped first; then, if
 * contentEdit already has focus, it loses it and the fragment is asked to hide, otherwise it gains
 * focus for a fresh comment.
 */
package com.ixnodor.view.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixnodor.util.EventLogger;

class CommentInputToggleListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    CommentInputToggleListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventLogger.onEvent(fragment.getActivity(), "图片详情_评论");
        InputMethodManager imm = (InputMethodManager) fragment.getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput runs before the branch, so the keyboard flips whichever way focus goes
        // below.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        if (fragment.contentEdit.isFocused()) {
            fragment.contentEdit.clearFocus();
            fragment.onHideRequested();
        } else {
            fragment.contentEdit.requestFocus();
            fragment.contentEdit.setHint("说点什么吧...");
            // userInfo is cleared together with the hint reset each time the input opens from
            // here.
            fragment.userInfo = null;
            fragment.showFooter();
        }
    }
}

/*
 * Toggles the emoticon popup below footerLayout and sizes it to half the screen height each time
 * it opens; a screen height of 1920 gives 960.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {
    final ImageDetailFragment fragment;

    ShowPopupClickListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 显示或关闭弹窗
        if(!fragment.emoticonPopup.isShowing()) {
            fragment.emoticonPopup.setHeight(fragment.getMainActivity().getScreenHeight() / 2);
            fragment.emoticonPopup.showAsDropDown(fragment.footerLayout);
        } else {
            fragment.emoticonPopup.dismiss();
        }
    }
}

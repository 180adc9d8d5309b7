/*
 * Close control on the image detail view that undoes one layer per tap. The emoticon popup is
 * dismissed first if showing; otherwise a visible rootLayout is hidden along with the keyboard;
 * only when both are closed does the activity go back.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.util.KeyboardUtils;

class PopupCloseClickListener implements View.OnClickListener {
        final ImageDetailFragment fragment;

        PopupCloseClickListener(ImageDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // 关闭弹窗
            if(fragment.emoticonPopup != null && fragment.emoticonPopup.isShowing() ){
                fragment.emoticonPopup.dismiss();
            } else {
                if(fragment.rootLayout.getVisibility() != View.GONE) {
                    fragment.rootLayout.setVisibility(View.GONE);
                    KeyboardUtils.hideKeyboard(fragment.getMainActivity());
                } else {
                    fragment.getMainActivity().goBack();
                }
            }
        }
    }

/*
 * Touch handler for the search field of SearchUserFragment2: a finger lifted near the right edge
 * of a non-empty field counts as pressing the search icon, which hides the keyboard and starts a
 * forced search.
 */
package com.ixnodor.view.fragment;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.ixnodor.util.KeyboardUtils;

/*
* 右侧搜索按钮的回调
* */
class SearchClearTouchListener implements View.OnTouchListener {
    final SearchUserFragment2 fragment;

    SearchClearTouchListener(SearchUserFragment2 searchUserFragment2) {
        this.fragment = searchUserFragment2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 点中右边的搜索按钮
                if ((int) event.getX() > (v.getWidth() - 60) && !TextUtils.isEmpty(fragment.searchInput.getText())) {
                    KeyboardUtils.hideKeyboard(fragment.getMainActivity());
                    String query = fragment.searchInput.getText().toString();
                    fragment.onSearch(query, true);
                    // The field gets the touch with its input type set to TYPE_NULL, and the saved
                    // type is restored afterwards.
                    int inputType = fragment.searchInput.getInputType();
                    fragment.searchInput.setInputType(InputType.TYPE_NULL);
                    fragment.searchInput.onTouchEvent(event);
                    fragment.searchInput.setInputType(inputType);
                    // Consuming the event stops the field from handling the same ACTION_UP a
                    // second time; every other touch returns false and gets normal editing.
                    result = true;
                }
                break;
        }
        return result;
    }
}

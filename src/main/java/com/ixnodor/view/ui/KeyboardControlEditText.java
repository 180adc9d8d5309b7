/*
 * An auto-complete text field whose onCheckIsTextEditor result follows a flag that is true by
 * default, so the view is reported as a text editor only while the flag is on.
 */
package com.ixnodor.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 带有显示或隐藏键盘功能的 EditText
 */
public class KeyboardControlEditText extends AutoCompleteTextView {

    public KeyboardControlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean showKeyboard = true;

    /**
     * showKeyboard: 是否显示键盘
     */
    public void setShowKeyboard(boolean show) {
        showKeyboard = show;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning false tells the input framework this view is not a text editor, so it does not
        // treat it as a keyboard target.
        return showKeyboard;
    }
}

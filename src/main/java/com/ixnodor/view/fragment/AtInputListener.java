/*
 * Watches the publish editor for input and delete-key events. Input is checked for an '@' just
 * before the cursor, which starts the mention flow. A delete key press is handed to the editor so
 * it can skip over mention spans.
 */
package com.ixnodor.view.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.ixnodor.view.ui.PublishEditText;

class AtInputListener implements PublishEditText.OnDeleteOrInputListener {
	
	final PublishFragment fragment;

	AtInputListener(PublishFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onTextDeleted() {
      Log.i("input", "input");
      // Both guards are needed: with empty text or the cursor at 0, the charAt index below would
      // be -1 and throw.
      if ((!TextUtils.isEmpty(fragment.editText.getText())) && (fragment.editText.getSelectionStart() != 0))
      {
        // Reads the single character just left of the cursor, e.g. text "hi @" with the cursor at
        // 4 gives charAt(3) = '@'.
        String previewActivity = String.valueOf(fragment.editText.getText().charAt(-1 + fragment.editText.getSelectionStart()));
        if ("@".equals(previewActivity))
          fragment.confirmDiscard(false);
      }
    }

    @Override
    public boolean onDeleteKeyDown() {
      Log.i("delete", "delete");
      // The returned boolean comes straight from the editor, which decides whether the key event
      // is treated as handled.
      return fragment.editText.skipSpanOnDelete();
    }
}

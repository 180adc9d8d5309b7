/*
 * Adapts the editor's selection-change callback so that every selection change makes the editor
 * move the cursor to a mention span's edge.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.view.ui.PublishEditText;

class EditorCallbackAdapter implements PublishEditText.OnSelectionChangeListener {
	
	final PublishFragment fragment;

	EditorCallbackAdapter(PublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelectionChanged2() {
		// Keeps the cursor from resting inside a mention span, so the span is edited as a whole.
		fragment.editText.snapSelectionToSpanEdge();
	}
}

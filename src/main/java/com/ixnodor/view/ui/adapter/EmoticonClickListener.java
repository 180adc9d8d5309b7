/*
 * Holds one emoticon name and, on click, passes it to the adapter's OnEmoticonSelectedListener,
 * which is read from the adapter at click time.
 */
package com.ixnodor.view.ui.adapter;

import android.view.View;

class EmoticonClickListener implements View.OnClickListener {
	final EmoticonAdapter adapter;
	final String emoticonName;
	EmoticonClickListener(EmoticonAdapter emoticonAdapter, String emoticonName) {
		adapter=emoticonAdapter;
		this.emoticonName=emoticonName;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onEmoticonSelected(emoticonName);
	}
}

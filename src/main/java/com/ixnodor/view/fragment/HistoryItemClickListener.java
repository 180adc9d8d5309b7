/*
 * Handles a tap on a history row by submitting the autoList entry at that position as a label
 * through submitLabel.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener
	implements AdapterView.OnItemClickListener
{

	final LabelAddFragment2 fragment;

	HistoryItemClickListener(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		fragment.submitLabel(fragment.autoList.get(i));
	}
}

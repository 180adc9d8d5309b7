/*
 * Handles the search button: submits the text of contentEdit as a label through submitLabel,
 * without trimming it.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class SearchClickListener
	implements View.OnClickListener
{
	final LabelAddFragment2 fragment;
	SearchClickListener(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}
	@Override
	public void onClick(View view)
	{
		fragment.submitLabel(fragment.contentEdit.getText().toString());
	}
}

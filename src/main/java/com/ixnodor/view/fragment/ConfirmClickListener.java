/*
 * Confirms the label chosen in LabelAddFragment2. It passes selectedLabel to the listener, saves
 * the label's name through saveHistory, then dismisses the fragment.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class ConfirmClickListener
	implements View.OnClickListener
{

	final LabelAddFragment2 fragment;

	ConfirmClickListener(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}

	@Override
	public void onClick(View view)
	{
		fragment.listener.onLabelAdded(fragment.selectedLabel);
		fragment.saveHistory(fragment.selectedLabel.name);
		fragment.dismiss();
	}
}

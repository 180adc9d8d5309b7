/*
 * Handles a tap on a suggested label: takes the Tag at that position in peopleList and submits its
 * name, so peopleList must match the rows shown.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixnodor.model.Tag;

class LabelItemClickListener
	implements AdapterView.OnItemClickListener
{

	final LabelAddFragment2 fragment;

	LabelItemClickListener(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		Tag tag = fragment.peopleList.get(i);
		fragment.submitLabel(tag.name);
	}
}

/*
 * Handles the cancel button: empties the album fragment's two selection lists, calls
 * clearSelection on its adapter, hides the selection bar (8 is View.GONE) and redraws the grid.
 */
package com.ixnodor.view.fragment;

import android.view.View;

class ClearSelectionClickListener
	implements View.OnClickListener
{

	final AlbumFragment fragment;

	ClearSelectionClickListener(AlbumFragment albumfragment)
	{
		super();
		fragment = albumfragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.selectedPaths.clear();
		fragment.selectedPositions.clear();
		fragment.adapter.clearSelection();
		fragment.selectedLayout.setVisibility(8);
		fragment.adapter.notifyDataSetChanged();
	}
}

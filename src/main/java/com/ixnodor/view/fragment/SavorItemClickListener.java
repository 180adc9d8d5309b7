/*
 * Toggles a clicked category in and out of SavorFragment's selection, keeping selectedIds and
 * selectedPositions in step. It shows or hides that cell's tag directly, then enables the commit
 * button only at three or more picks.
 */
package com.ixnodor.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixnodor.R;

class SavorItemClickListener implements AdapterView.OnItemClickListener {

	final SavorFragment fragment;

	SavorItemClickListener(SavorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With nothing selected the id cannot be present yet, so this branch just adds it.
		if (fragment.selectedIds.size() == 0) {
			fragment.selectedIds.add(fragment.items.get(position).id);
			fragment.selectedPositions.add(position);
			view.findViewById(R.id.savor_tag)
					.setVisibility(View.VISIBLE);
		} else {
			if (fragment.selectedIds.contains(fragment.items.get(position).id)) {
				// Long.valueOf and Integer.valueOf make remove delete by value; a plain int
				// position would remove by index.
				fragment.selectedIds.remove(Long.valueOf(fragment.items.get(position).id));
				fragment.selectedPositions.remove(Integer.valueOf(position));
				view.findViewById(R.id.savor_tag)
						.setVisibility(View.GONE);
			} else {
				fragment.selectedIds.add(fragment.items.get(position).id);
				fragment.selectedPositions.add(position);
				view.findViewById(R.id.savor_tag)
						.setVisibility(View.VISIBLE);
			}
		}

		// at least three interests are needed to commit
		if (fragment.selectedPositions.size() >= 3) {
			fragment.updateCommitButton(true);
		} else {
			fragment.updateCommitButton(false);
		}
	}
}

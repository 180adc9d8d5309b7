package com.ixnodor.view.ui;

import android.view.View;

/**
 * Long press on a shown label: handed on to the listener given to setKillLongClick (which
 * removes the label).
 */
class KillLongClickListener implements View.OnLongClickListener {

	final TplusShowTabel table;

	KillLongClickListener(TplusShowTabel table) {
		this.table = table;
	}

	@Override
	public boolean onLongClick(View v) {
		if (table.longClickListener == null) {
			return false;
		}
		return table.longClickListener.onLongClick(table);
	}
}

/*
 * Forwards any button of the dialog to the table's long-click listener, with the table as the
 * view; which is ignored.
 */
package com.ixnodor.view.ui;

import android.content.DialogInterface;

class TableDialogClickListener implements DialogInterface.OnClickListener {

	final TplusAddTabel table;

	 TableDialogClickListener(TplusAddTabel table) {
		this.table = table;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (table.longClickListener != null) {
			table.longClickListener.onLongClick(table);
		}
	}

}

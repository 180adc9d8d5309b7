/*
 * Deletes a long-pressed label from TplusAddLabelView and lowers its tabCount; returning true
 * consumes the long press.
 */
package com.ixnodor.view.ui;

import android.view.View;

class LabelLongClickListener implements View.OnLongClickListener {
	
	final TplusAddLabelView labelView;

	 LabelLongClickListener(TplusAddLabelView labelView) {
		this.labelView = labelView;
	}

	@Override
	public boolean onLongClick(View v) {
		labelView.removeView(v);
		labelView.tabCount--;
		return true;
	}

}

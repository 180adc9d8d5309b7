/*
 * Toggles the label header's description between full text and a clamp of maxLines lines. It swaps
 * the arrow icon and the link text, and flips owner.expanded, which records the current state.
 */
package com.ixnodor.view.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.ixnodor.R;

class DescriptionToggleListener implements View.OnClickListener {
	final LabelDetailFragment owner;
	final int maxLines;

	DescriptionToggleListener(LabelDetailFragment owner, int maxLines) {
		this.owner = owner;
		this.maxLines = maxLines;
	}

	@Override
	public void onClick(View view) {
		Drawable drawable;
		if (!this.owner.expanded) {
			this.owner.contentText.setEllipsize(null);
			// expanded is false in this branch, so this turns single-line off, which lifts the
			// line limit set when the text was collapsed.
			this.owner.contentText.setSingleLine(this.owner.expanded);
			drawable = this.owner.getResources().getDrawable(
					R.drawable.zhengsanjiao);
			this.owner.expandText
					.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			this.owner.expandText.setText("收起");
			this.owner.expanded = true;
		} else {
			this.owner.contentText.setMaxLines(maxLines);
			owner.contentText
					.setEllipsize(TextUtils.TruncateAt.END);
			drawable = owner.getResources().getDrawable(
					R.drawable.daosanjiao);
			this.owner.expandText
					.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			this.owner.expandText.setText("查看更多");
			this.owner.expanded = false;
		}
		// Redraws the grid, which holds the description in its header view.
		owner.adapter.notifyDataSetChanged();
	}
}

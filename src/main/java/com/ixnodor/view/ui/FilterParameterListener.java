/*
 * Connects a TplusParameterConfigView's sliders to the ImageEditBarView's filter arguments. Moving
 * a slider writes its percent into the matching FilterArg and commits, the start position is read
 * back from that argument, and starting a seek resets it. If the bar's current filter wrap is its
 * adjust wrap, the bar's adjustIndex replaces the slider index.
 */
package com.ixnodor.view.ui;

import org.lasque.tusdk.core.gpuimage.extend.FilterParameter;

class FilterParameterListener implements TplusParameterConfigView.ParameterDelegate{
	
	final ImageEditBarView editBar;

	FilterParameterListener(ImageEditBarView editBarView){
		this.editBar = editBarView;
	}
	
	@Override
	public void onProgressChanged2(TplusParameterConfigView configView, int index, float progress){
		int i = index;
		// the adjust filter edits the argument currently chosen in the edit bar
		if (this.editBar.filterWrap == this.editBar.getAdjustFilterWrap()){
			this.editBar.adjustEnabled = true;
			i = this.editBar.adjustIndex;
		}
		FilterParameter.FilterArg arg = this.editBar.getFilterArg(i);
		if (arg != null){
			arg.setPrecentValue(progress);
			this.editBar.commitParameters();
		}
	}
	
	@Override
	public float getInitialProgress(TplusParameterConfigView configView, int index){
		FilterParameter.FilterArg arg = this.editBar.getFilterArg(index);
		// A missing argument at this index puts the slider at zero.
		if (arg == null)
			return 0.0F;

		return arg.getPrecentValue();
	}
	
	@Override
	public void onSeekStart(TplusParameterConfigView configView, int index){
		int i = index;
		// the adjust filter edits the argument currently chosen in the edit bar
		if (this.editBar.filterWrap == this.editBar.getAdjustFilterWrap()){
			i = this.editBar.adjustIndex;
		}
		FilterParameter.FilterArg arg = this.editBar.getFilterArg(i);
		if (arg != null){
			arg.reset();
			this.editBar.commitParameters();
			// Moves the slider to the reset value, truncated to int, at the original slider index
			// rather than the adjust index.
			configView.setProgress2((int)arg.getPrecentValue(), index);
		}
	}

}

/*
 * Puts a label chosen in LabelAddFragment2 on the image as a new, non-deletable-marked tab after
 * hiding the placement dot.
 */
package com.ixnodor.view.fragment;

import com.ixnodor.model.ImageTag;

class LabelCallback
  implements LabelAddFragment2.LabelAddCallback
{
  private final LabelAddFragment fragment;

  LabelCallback(LabelAddFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onLabelAdded(ImageTag label)
  {
    this.fragment.addLabelView.hideLabelDot();
    this.fragment.addLabelView.setIsDelete(false);
    this.fragment.addLabelView.addTab(label);
  }
}

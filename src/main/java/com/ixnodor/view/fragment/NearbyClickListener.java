/*
 * Opens the nearby view for a brand label. It logs the click, then adds a LabelLbsFragment over
 * the main root, passing the whole label under the "label" key.
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class NearbyClickListener implements View.OnClickListener {
final LabelDetailFragment owner;

NearbyClickListener(LabelDetailFragment owner) {
   this.owner = owner;
}

@Override
public void onClick(View view) {
   EventLogger.onEvent(owner.getActivity(), "品牌_附近");
   LabelLbsFragment fragment = new LabelLbsFragment();
   Bundle bundle = new Bundle();
   bundle.putSerializable("label", owner.labelBean);
   fragment.setArguments(bundle);
   owner.getMainActivity().addFragment(fragment, R.id.main_root);
}
}

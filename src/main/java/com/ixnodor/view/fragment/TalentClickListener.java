/*
 * Serves the brand header's second link. It logs the click and adds a SearchUserFragment over the
 * main root, passing only the label's itemId under "lableId".
 */
package com.ixnodor.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class TalentClickListener implements View.OnClickListener {
final LabelDetailFragment owner;

TalentClickListener(LabelDetailFragment owner) {
   this.owner = owner;
}

@Override
public void onClick(View view) {
   EventLogger.onEvent(owner.getActivity(), "品牌_达人");
   SearchUserFragment fragment = new SearchUserFragment();
   Bundle bundle = new Bundle();
   bundle.putString("lableId", owner.labelBean.itemId);
   fragment.setArguments(bundle);
   owner.getMainActivity().addFragment(fragment, R.id.main_root);
}
}

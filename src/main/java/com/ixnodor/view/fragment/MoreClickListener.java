/*
 * Handles taps on the header's see-more text. It logs the event and opens SysMsgFragment, the full
 * system message list, in main_root with slide animations.
 */
package com.ixnodor.view.fragment;

import android.view.View;

import com.ixnodor.R;
import com.ixnodor.util.EventLogger;

class MoreClickListener implements View.OnClickListener {
    final MessageFragment3 owner;
    MoreClickListener(MessageFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent(owner.getActivity(), "消息_消息_查看更多");
        SysMsgFragment sys = new SysMsgFragment();
        owner.getMainActivity().showFragmentWithAnim(sys, R.id.main_root,
                R.anim.push_left_in, R.anim.push_left_out,
                R.anim.in_righttoleft, R.anim.out_lefttoright);
    }
}

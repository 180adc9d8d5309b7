/*
 * Timer task that sends message 88 to the fragment's handler, which moves the work onto the
 * handler's thread.
 */
package com.ixnodor.view.fragment;

import java.util.TimerTask;

class HomePagerFragment$10 extends TimerTask
{
  final HomePagerFragment fragment;

  HomePagerFragment$10(HomePagerFragment paramHomePagerFragment)
  {
    this.fragment = paramHomePagerFragment;
  }

  public void run()
  {
    // Sends nothing once the handler is gone or the fragment has no main activity, so a late timer
    // tick after teardown does nothing.
    if ((this.fragment.handler != null) && (this.fragment.getMainActivity() != null))
      this.fragment.handler.sendEmptyMessage(88);
  }
}

/*
 * A main-thread Handler for HomePagerFragment that ignores every message except what 88, on which
 * it redraws the label tabs of the visible rows; an exception from that redraw is printed and not
 * passed on.
 */
package com.ixnodor.view.fragment;

import android.os.Handler;
import android.os.Message;

class HomePagerHandler
        extends Handler
{
    final HomePagerFragment fragment;

    HomePagerHandler(HomePagerFragment homePagerFragment)
    {
        super();
        fragment = homePagerFragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            return;

        case 88: // 'X'
            break;
        }
        try
        {
            fragment.refreshVisibleTags();
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}

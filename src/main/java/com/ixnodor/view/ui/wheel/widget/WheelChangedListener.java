package com.ixnodor.view.ui.wheel.widget;

/**
 * Told when the current item of a WheelView changes.
 */
public interface WheelChangedListener {

    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}

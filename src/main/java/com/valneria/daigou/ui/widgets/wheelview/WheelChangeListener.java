package com.valneria.daigou.ui.widgets.wheelview;

/**
 * Told when the current item of a WheelView changes.
 */
public interface WheelChangeListener {
    /**
     * This is called only when the index really changes. Both values are item indices.
     */
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}

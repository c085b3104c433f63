/*
 * Keeps the second wheel in step with the first: each change calls selectItems with newValue and
 * 0, reloading the second list from its top.
 */
package com.valneria.daigou.ui.dialog;

import com.valneria.daigou.ui.widgets.wheelview.WheelChangeListener;
import com.valneria.daigou.ui.widgets.wheelview.WheelView;

class FirstWheelChangeListener implements WheelChangeListener {

    final DistributionTimeDialog owner;

    FirstWheelChangeListener(DistributionTimeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        owner.selectItems(newValue, 0);
    }
}

/*
 * Moves MyOrderActivity's ViewPager to the page fixed for one tab when that tab is checked.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.widget.CompoundButton;

class MyOrderTabCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MyOrderActivity activity;
    private final int position;

    MyOrderTabCheckListener(MyOrderActivity orderActivity, int tabPosition) {
        activity = orderActivity;
        position = tabPosition;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A change to unchecked leaves the pager where it is.
        if (isChecked) {
            activity.viewPager.setCurrentItem(position);
        }
    }
}

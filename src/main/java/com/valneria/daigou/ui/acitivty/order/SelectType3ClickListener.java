/*
 * Stores score 3 on the activity's score field, then hands that same value to setOpinionScore for
 * display.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

class SelectType3ClickListener implements View.OnClickListener {
    final OrderEditOpinionActivity activity;

    SelectType3ClickListener(OrderEditOpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.score=3;
        activity.setOpinionScore(activity.score);
    }
}

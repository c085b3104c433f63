/*
 * Stores score 2 on the activity, then passes that stored field to setOpinionScore so both stay in
 * step.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

class SelectType2ClickListener implements View.OnClickListener {
    final OrderEditOpinionActivity activity;

    SelectType2ClickListener(OrderEditOpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.score=2;
        activity.setOpinionScore(activity.score);
    }
}

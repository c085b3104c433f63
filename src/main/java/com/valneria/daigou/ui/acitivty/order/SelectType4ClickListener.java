/*
 * Stores score 4 on the activity, then passes the stored field to setOpinionScore, matching
 * listeners for 1–3.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

class SelectType4ClickListener implements View.OnClickListener {
    final OrderEditOpinionActivity activity;

    SelectType4ClickListener(OrderEditOpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.score=4;
        activity.setOpinionScore(activity.score);
    }
}

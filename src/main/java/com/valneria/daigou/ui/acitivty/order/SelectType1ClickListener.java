/*
 * Stores score 1 on the activity, then passes that stored field to setOpinionScore; sibling
 * listeners do the same for 2–4.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

class SelectType1ClickListener implements View.OnClickListener {
    final OrderEditOpinionActivity activity;

    SelectType1ClickListener(OrderEditOpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.score=1;
        activity.setOpinionScore(activity.score);
    }
}

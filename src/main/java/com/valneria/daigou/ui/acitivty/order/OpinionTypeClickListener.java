/*
 * Sets OrderEditOpinionActivity's score to 5 on any tap and applies it through setOpinionScore.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

class OpinionTypeClickListener implements View.OnClickListener {
    final OrderEditOpinionActivity activity;

    OpinionTypeClickListener(OrderEditOpinionActivity editOpinionActivity) {
        activity = editOpinionActivity;
    }

    @Override
    public void onClick(View view) {
        activity.score = 5;
        activity.setOpinionScore(activity.score);
    }
}

package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

/**
 * Despite the name, a click opens the photo picker.
 */
class OpinionSubmitClickListener implements View.OnClickListener {
    final OrderEditOpinionActivity activity;

    OpinionSubmitClickListener(OrderEditOpinionActivity editOpinionActivity) {
        activity = editOpinionActivity;
    }

    @Override
    public void onClick(View v) {
        activity.pickPhoto();
    }
}

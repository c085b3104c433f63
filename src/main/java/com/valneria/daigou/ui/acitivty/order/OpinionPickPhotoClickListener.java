/*
 * Forwards a tap to OrderEditOpinionActivity.pickPhoto and holds nothing but the activity.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

/**
 * Opens the photo picker.
 */
class OpinionPickPhotoClickListener implements View.OnClickListener {
    final OrderEditOpinionActivity activity;

    OpinionPickPhotoClickListener(OrderEditOpinionActivity editOpinionActivity) {
        activity = editOpinionActivity;
    }

    @Override
    public void onClick(View v) {
        activity.pickPhoto();
    }
}

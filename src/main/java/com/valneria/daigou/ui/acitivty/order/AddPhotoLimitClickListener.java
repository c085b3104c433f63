/*
 * Opens the photo picker only while the activity holds fewer than four photos; at four or more, a
 * click does nothing.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

class AddPhotoLimitClickListener implements View.OnClickListener {
    final OrderEditOpinionActivity activity;

    AddPhotoLimitClickListener(OrderEditOpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.photos.size() < 4) {
            activity.pickPhoto();
        }
    }
}

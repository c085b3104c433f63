/*
 * Sends every click straight to the activity's photo picker with no count check, unlike the capped
 * add-photo listener.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

class PhotoPickerClickListener implements View.OnClickListener {
    final OrderEditOpinionActivity activity;

    PhotoPickerClickListener(OrderEditOpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pickPhoto();
    }
}

/*
 * Opens the photo selection screen, telling it how many photos are already chosen, and waits for
 * its result under request code 12.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.ui.acitivty.base.photo.SelectPhotoActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class SelectPhotoClickListener implements View.OnClickListener {
    final OrderEditOpinionActivity activity;

    SelectPhotoClickListener(OrderEditOpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, SelectPhotoActivity.class);
        // The "count" extra carries the current photo total; for example, it is 3 when three
        // photos are held.
        intent.putExtra("count", activity.photos.size());
        IntentTool.startActivityForResult(activity, intent, 12);
    }
}

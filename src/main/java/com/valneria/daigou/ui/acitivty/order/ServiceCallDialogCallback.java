package com.valneria.daigou.ui.acitivty.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Call button of the customer service dialog: opens the dialer with the order's service phone.
 */
class ServiceCallDialogCallback implements View.OnClickListener {
    final OrderDetailActivity activity;

    ServiceCallDialogCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The number is read at click time, so it follows the current orderData. ACTION_DIAL only
        // fills in the dialer and places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.orderData.service_phone));
        activity.startActivity(intent);
    }
}

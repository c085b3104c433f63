/*
 * Share button handler on the store detail page: it builds a ShareDialog from the store's share
 * data and passes the activity's mHandler so share results come back to ShareResultHandler.
 */
package com.valneria.daigou.ui.acitivty.store;

import android.view.View;

import com.valneria.daigou.business.share.ShareDialog;

class ShareClickListener implements View.OnClickListener {

    final StoreDetailActivity activity;

    ShareClickListener(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ShareDialog(activity.shareData, activity.context, activity.mHandler);
    }
}

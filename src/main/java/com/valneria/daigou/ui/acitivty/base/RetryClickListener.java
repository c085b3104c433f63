/*
 * Tap handler placed on the failed progress panel: when reload is true it switches the panel back
 * to loading and calls the activity's onRetry; otherwise taps do nothing.
 */
package com.valneria.daigou.ui.acitivty.base;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final boolean reload;
    final BaseFragmentActivity activity;

    RetryClickListener(BaseFragmentActivity baseActivity, boolean reload) {
        activity = baseActivity;
        this.reload = reload;
    }

    @Override
    public void onClick(View view) {
        if (reload) {
            activity.showReload(true);
            activity.onRetry();
        }
    }
}

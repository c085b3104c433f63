/*
 * Confirm action of the clear-cache dialog: it shows the activity's progress dialog and starts a
 * ClearCacheThread, so the folder contents are deleted off the UI thread.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.view.View;

class ClearCacheConfirmListener implements android.view.View.OnClickListener {

    final ClearCacheClickListener clearCacheClick;

    ClearCacheConfirmListener(ClearCacheClickListener clearCacheClick) {
        this.clearCacheClick = clearCacheClick;
    }

    @Override
    public void onClick(View v) {
        // CacheSizeHandler closes the dialog opened here once the thread posts its message.
        clearCacheClick.activity.showDialog();
        ClearCacheThread thread = new ClearCacheThread(this);
        thread.start();
    }
}

/*
 * Closes the share edit activity it was given whenever its view is clicked.
 */
package com.valneria.daigou.business.share.mysina;

import android.view.View;

/**
 * Back button: closes the share edit screen.
 */
class BackClickListener implements View.OnClickListener {
    final EditShareSinaActivity activity;

    BackClickListener(EditShareSinaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

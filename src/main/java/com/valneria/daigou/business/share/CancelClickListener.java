/*
 * Closes the share dialog when its cancel button is tapped; SlideDialog.dismiss plays the
 * slide-out animation before closing.
 */
package com.valneria.daigou.business.share;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    CancelClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View view) {
        this.shareDialog.dialog.dismiss();
    }
}

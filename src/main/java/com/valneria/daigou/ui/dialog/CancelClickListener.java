/*
 * Dismisses the owning DistributionTimeDialog on click without reporting any selection to its
 * listener.
 */
package com.valneria.daigou.ui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DistributionTimeDialog owner;

    CancelClickListener(DistributionTimeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}

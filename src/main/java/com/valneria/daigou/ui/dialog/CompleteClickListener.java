/*
 * Forwards the click to the owner's complete(), which reports both wheel selections and then
 * dismisses.
 */
package com.valneria.daigou.ui.dialog;

import android.view.View;

class CompleteClickListener implements View.OnClickListener {
    final DistributionTimeDialog owner;

    CompleteClickListener(DistributionTimeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.complete();
    }
}

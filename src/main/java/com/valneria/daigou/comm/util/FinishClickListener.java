/*
 * Click listener that finishes the Activity it was built with; PageNavigator uses it as the
 * default back action.
 */
package com.valneria.daigou.comm.util;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    private final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

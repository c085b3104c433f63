package com.valneria.daigou.ui.acitivty.profile.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Number button of the hotline dialog: opens the dialer with the service hotline.
 */
class HotlineCallback implements View.OnClickListener {
    final ProfileFragment fragment;

    HotlineCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // hotline is read when the button is clicked. ACTION_DIAL shows the number in the dialer
        // without calling.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.hotline));
        fragment.startActivity(intent);
    }
}

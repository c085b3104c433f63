/*
 * Sends each ad banner item click to PageNavigator.handleAction, using the host fragment's
 * activity as the context, so the banner's action opens from the current screen.
 */
package com.valneria.daigou.ui.acitivty.home;

import com.valneria.daigou.comm.util.PageNavigator;
import com.zalvolor.app.sdk.business.ad.AdBanner;
import com.zalvolor.app.sdk.domain.ActionDomain;

class ActionCallbackListener implements AdBanner.AdItemClickListener {
    final HomeFragment fragment;

    ActionCallbackListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ActionDomain actionDomain) {
        PageNavigator.handleAction(fragment.getActivity(), actionDomain);
    }
}

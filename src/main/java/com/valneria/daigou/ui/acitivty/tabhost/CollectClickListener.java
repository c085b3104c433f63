/*
 * Sends a collect or cancel-collect request from the detail screen. When logged in, it shows the
 * activity's dialog and sends a GET to the cancel link if the activity's collected flag is set, or
 * to the collect link if it is not, with the activity taking the result under tag 11. When logged
 * out, it opens the login page instead.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.view.View;

import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.AppState;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

/**
 * @Description: 收藏、取消收藏的监听事件
 */
class CollectClickListener implements View.OnClickListener {
    final WebDetailActivity activity;
    private final ActionDomain collectOnAction;
    private final ActionDomain cancelCollectAction;

    /**
     * The constructor takes the cancel action before the collect action, which is the reverse of
     * the field order, so callers must pass them in this order.
     */
    CollectClickListener(WebDetailActivity activity, ActionDomain cancelCollectAction, ActionDomain collectOnAction) {
        this.activity = activity;
        this.collectOnAction = collectOnAction;
        this.cancelCollectAction = cancelCollectAction;

    }


    @Override
    public void onClick(View v) {
        if (AppState.isLoggedIn) {
            activity.showDialog();
            String href = activity.collected ? cancelCollectAction.href : collectOnAction.href;
            HttpRequester.get(
                    HttpResultDomain.class,
                    href, activity, 11);
        } else {
            PageNavigator.gotoLogin(activity.context);
        }
    }
}

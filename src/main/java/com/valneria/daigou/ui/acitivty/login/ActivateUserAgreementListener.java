/*
 * Click handler that opens the user-agreement page. It looks up the agreement route's ActionDomain
 * in the owning activity's local action table, puts it on an intent as the actionDomainExtra, and
 * starts WebDetailActivity through IntentTool with the activity's context.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

/**
 * 打开用户协议界面
 */
class ActivateUserAgreementListener implements View.OnClickListener {

    /**
     * Owning activation screen; it supplies the DAO and the context used on each click.
     */
    final ActivateUserActivity activity;

    ActivateUserAgreementListener(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActionDomain domain = activity.commDBDAO.findAction(ActionConstants.userAgreementRoute);
        Intent intent = new Intent(activity.context, WebDetailActivity.class);
        intent.putExtra(AppState.actionDomainExtra,domain);
        IntentTool.startActivity(activity.context, intent);
    }
}

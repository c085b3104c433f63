/*
 * Opens goods detail for a tapped goods view on the opinion success page.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.goods.GoodsDetailActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class OpinionSuccessGoodsClickListener implements View.OnClickListener {
    final OpinionSuccessActivity activity;

    OpinionSuccessGoodsClickListener(OpinionSuccessActivity successActivity) {
        activity = successActivity;
    }

    @Override
    public void onClick(View v) {
        // The tapped view must carry an ActionDomain as its tag. Any other tag type throws
        // ClassCastException, and a missing tag gives a null action.
        ActionDomain action = (ActionDomain) v.getTag();
        Intent intent = new Intent(activity.context, GoodsDetailActivity.class);
        intent.putExtra(AppState.actionDomainExtra, action);
        IntentTool.startActivity(activity.context, intent);
    }
}

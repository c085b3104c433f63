/*
 * Opens the comment editor for one goods item in the order-to-opinion list, starting it from the
 * adapter's activity.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.domain.profile.GoodsInfoDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class OpinionEntryClickListener implements View.OnClickListener {
    final OrderToOpinionActivity.GoodsAdapter adapter;
    private final GoodsInfoDomain goodsInfo;

    OpinionEntryClickListener(OrderToOpinionActivity.GoodsAdapter goodsAdapter, GoodsInfoDomain info) {
        adapter = goodsAdapter;
        goodsInfo = info;
    }

    @Override
    public void onClick(View view) {
        // The editor opens only for an item whose action is the create-comment route; a null
        // action or any other route makes the tap do nothing. The item goes to the editor under
        // the extra key extra_goodsInfo.
        if (goodsInfo.action != null && ActionConstants.createGoodsCommentRoute.equals(goodsInfo.action.rel)) {
            Intent intent = new Intent(adapter.activity.context, OrderEditOpinionActivity.class);
            intent.putExtra("extra_goodsInfo", goodsInfo);
            IntentTool.startActivity(adapter.activity, intent);
        }
    }
}

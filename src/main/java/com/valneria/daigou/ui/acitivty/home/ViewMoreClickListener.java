/*
 * Opens the goods list for the home page's view-more action. The fragment is reached through the
 * hot goods adapter that created this listener.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.goods.GoodsListActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class ViewMoreClickListener implements View.OnClickListener {
    final HomeFragment.HotGoodsAdapter adapter;

    ViewMoreClickListener(HomeFragment.HotGoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.context,
                                   GoodsListActivity.class);
        // Unlike HotMerchantClickListener, there is no is_valid check and no title extra; only the
        // action and the load flag are sent.
        intent.putExtra(AppState.actionDomainExtra,
                        adapter.fragment.homePageResult.data.view_more);
        intent.putExtra("extra_isload", true);
        IntentTool.startActivity(adapter.fragment.context, intent);
    }
}

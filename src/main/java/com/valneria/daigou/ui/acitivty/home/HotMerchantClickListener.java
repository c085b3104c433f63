/*
 * Opens the goods list for the home page's merchant-sold hot category. The action and the name
 * come from the fragment's loaded home page result.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.ui.acitivty.goods.GoodsListActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class HotMerchantClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HotMerchantClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The list opens only when is_valid equals 1; with 0 or any other value the click does
        // nothing. The whole chain from homePageResult down to merchant_sold must already be
        // loaded, because each step is dereferenced.
        if (fragment.homePageResult.data.hot_category.merchant_sold.is_valid == 1) {
            Intent intent = new Intent(fragment.context, GoodsListActivity.class);
            intent.putExtra(AppState.actionDomainExtra,
                            fragment.homePageResult.data.hot_category.merchant_sold.action);
            intent.putExtra("extra_title",
                            fragment.homePageResult.data.hot_category.merchant_sold.name);
            intent.putExtra("extra_isload", true);
            IntentTool.startActivity(fragment.context, intent);
        }
    }
}

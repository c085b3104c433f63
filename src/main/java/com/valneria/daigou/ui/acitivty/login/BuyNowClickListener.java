/*
 * Click handler that sends the goods chosen on the login screen straight to BalanceCenterActivity
 * as a one-key purchase, or shows a toast when nothing was chosen.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.content.Intent;
import android.view.View;

import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

import java.io.Serializable;

class BuyNowClickListener implements View.OnClickListener
{
    final LoginActivity activity;

    BuyNowClickListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onClick(View v)
    {
        // Only null is rejected; an empty but non-null list still goes on to checkout.
        if (activity.goodsList == null)
        {
            activity.showToast("\u60A8\u8FD8\u6CA1\u6709\u9009\u62E9\u8D2D\u4E70\u7684\u5546\u54C1\u54E6~");
            return;
        } else
        {
            Intent intent = new Intent(activity.context, BalanceCenterActivity.class);
            intent.putExtra("extra_buy_way", activity.buyWay);
            intent.putExtra("extra_onekey_buy", true);
            // The cast selects the Serializable overload of putExtra, so the list's runtime type
            // has to implement Serializable.
            intent.putExtra("extra_goodslist", (Serializable)activity.goodsList);
            IntentTool.startActivity(activity.context, intent);
            return;
        }
    }
}

/*
 * Shared UI helpers for activities: title bar setup, reactions to server errors, routing of
 * ActionDomain objects to screens by their rel value, and starting payment. handleError turns
 * error codes into toasts, a login reset or a server-supplied error page. handleAction maps a rel
 * to an Activity and reports whether it recognised it. startPay picks one of four payment paths
 * from the pay way, and its full-deduction path ends in gotoOrderResult, which opens a result
 * screen and finishes the calling activity. Login state is shared through AppState.isLoggedIn and
 * the user rows kept by DatabaseAccess.
 */
package com.valneria.daigou.comm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.config.AppConfig;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.domain.http.service.order.HttpResultSubmitOrderDomain;
import com.valneria.daigou.domain.order.WeixinPayDomain;
import com.valneria.daigou.ui.acitivty.goods.GoodsDetailActivity;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;
import com.valneria.daigou.ui.acitivty.order.OrderDetailActivity;
import com.valneria.daigou.ui.acitivty.order.OrderSubmitSuccessActivity;
import com.valneria.daigou.ui.acitivty.profile.AddressManageActivity;
import com.valneria.daigou.ui.acitivty.profile.MyCollectActivity;
import com.valneria.daigou.ui.acitivty.profile.MyCouponActivity;
import com.valneria.daigou.ui.acitivty.profile.MyMsgActivity;
import com.valneria.daigou.ui.acitivty.store.StoreDetailActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.daigou.ui.acitivty.tabhost.WebDetailActivity;
import com.zalvolor.app.sdk.business.pay.PayTool;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

public class PageNavigator {

    /**
     * The activity's layout must contain tv_title_info; otherwise findViewById returns null and
     * setText throws.
     */
    public static void setTitle(Activity context, String title) {
        TextView tv_title_info = (TextView) context.findViewById(R.id.tv_title_info);
        tv_title_info.setText(title);
    }

    public static void setTitleWithBack(Activity context, String title, View.OnClickListener listener) {
        TextView tv_title_info = (TextView) context.findViewById(R.id.tv_title_info);
        tv_title_info.setText(title);
        // The back view iv_left is made visible here; with a null listener it closes the activity
        // through FinishClickListener.
        View iv_return = context.findViewById(R.id.iv_left);
        iv_return.setVisibility(View.VISIBLE);
        if (listener != null) {
            iv_return.setOnClickListener(listener);
        } else {
            iv_return.setOnClickListener(new FinishClickListener(context));
        }
    }

    /**
     * errorInfo must be a String or null because it is cast directly, and any other type throws
     * ClassCastException. Non-negative codes always end in a toast, while negative codes open a
     * server-configured error page instead.
     */
    public static void handleError(Context context, int errorCode, Object errorInfo) {
        // 根据错误码做相应的错误提示
        DatabaseAccess dbAccess = DatabaseAccess.getInstance(context);
        String msg = (String) errorInfo;
        switch (errorCode) {
            case 0:// 服务端错误
                // A null or empty server message falls back to a fixed text; the same pattern
                // repeats for codes 2 and 3 and for unlisted non-negative codes.
                Toast.makeText(context, "" + (TextUtils.isEmpty(msg) ? "服务器异常" : msg), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(context, "" + (TextUtils.isEmpty(msg) ? "认证失效,请重新登录" : msg), Toast.LENGTH_SHORT).show();
                // Codes 2 and 3 both clear the stored users so the session is dropped; the
                // isLoggedIn flag is set to false in both cases.
                AppState.isLoggedIn = false;
                dbAccess.deleteUsers();
                break;
            case 3:
                Toast.makeText(context, "" + (TextUtils.isEmpty(msg) ? "账号已被屏蔽，请联系客服！服务热线：400-000-0000" : msg), Toast.LENGTH_SHORT)
                        .show();
                AppState.isLoggedIn = false;
                dbAccess.deleteUsers();
                break;

            // Codes 48 to 50 show fixed texts and ignore errorInfo.
            case 48:// 解析异常
                Toast.makeText(context, "解析异常", Toast.LENGTH_SHORT).show();
                break;
            case 49: // 加载url为空
                Toast.makeText(context, "url为空", Toast.LENGTH_SHORT).show();
                break;
            case 50:
                Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
                break;
            default:
                if (errorCode < 0) {
                    // 用从服务器端返回的html 地址来加载界面
                    ActionDomain actionDomain = dbAccess.findAction(ActionConstants.html5ErrorEvent);
                    if (actionDomain == null) {
                        return;
                    }
                    String href = actionDomain.href;
                    if (!TextUtils.isEmpty(href)) {
                        // The code is appended as a query parameter, e.g. code -3 turns err.html
                        // into err.html?error_code=-3 and err.html?a=1 into
                        // err.html?a=1&error_code=-3; an empty href is left unchanged.
                        if (href.contains("?")) {
                            actionDomain.href = actionDomain.href + "&error_code=" + errorCode;
                        } else {
                            actionDomain.href = actionDomain.href + "?error_code=" + errorCode;
                        }
                    }
                    // The page opens even when href is empty, since only the appending is skipped.
                    Intent intent = new Intent(context, WebDetailActivity.class);
                    intent.putExtra(AppState.actionDomainExtra, actionDomain);
                    IntentTool.startActivity(context, intent);
                } else {
                    Toast.makeText(context, "" + (TextUtils.isEmpty(msg) ? "服务器异常" : msg), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns true when the rel matched a known route, including the case where the login screen
     * is shown instead, and false for a null action or an unknown rel, so the caller can tell
     * handled actions from unhandled ones.
     */
    public static boolean handleAction(Activity context, ActionDomain actionDomain) {
        boolean isExecuted = false;
        if (actionDomain != null) {
            // Each constant is compared with equals against rel, so a null rel matches nothing and
            // ends in the final else; the first matching branch wins.
            if (ActionConstants.redirectBackRoute.equals(actionDomain.rel)) {
                // The back route closes the current screen rather than starting a new one.
                context.finish();
            } else if (ActionConstants.redirectHomeRoute.equals(actionDomain.rel)) {
                Intent intent = new Intent(context, MainTabActivity.class);
                // Home, cart and category all open MainTabActivity and differ only in the
                // startActivityExtra value they pass.
                intent.putExtra(AppState.startActivityExtra, AppState.toHomeExtra);
                IntentTool.startActivity(context, intent);
            } else if (ActionConstants.redirectMyCartRoute.equals(actionDomain.rel)) {
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.putExtra(AppState.startActivityExtra, AppState.toCartExtra);
                IntentTool.startActivity(context, intent);
            } else if (ActionConstants.redirectUrlRoute.equals(actionDomain.rel)) {
                Intent intent = new Intent(context, WebDetailActivity.class);
                // Web pages get the action's page_title as an extra besides the action itself.
                intent.putExtra(AppState.EXTRA_TITLE, actionDomain.page_title);
                intent.putExtra(AppState.actionDomainExtra, actionDomain);
                IntentTool.startActivity(context, intent);
            } else if (ActionConstants.redirectGoodsCategoryRoute.equals(actionDomain.rel)) {
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.putExtra(AppState.startActivityExtra, AppState.toCategoryExtra);
                IntentTool.startActivity(context, intent);
            } else if (ActionConstants.redirectOrderListRoute.equals(actionDomain.rel)) {
                // No stored user means not logged in: the login screen opens, and true is still
                // returned because the action counts as handled.
                if (DatabaseAccess.getInstance(context).loadUser() == null) {
                    gotoLogin(context);
                    return true;
                }
                Intent intent = new Intent(context, MyOrderActivity.class);// 我的订单Activity
                intent.putExtra(AppState.actionDomainExtra, actionDomain);
                IntentTool.startActivity(context, intent);
            } else if (ActionConstants.redirectSystemMessageRoute.equals(actionDomain.rel)) {
                if (DatabaseAccess.getInstance(context).loadUser() == null) {
                    gotoLogin(context);
                    return true;
                }
                // The message screen is started by class alone, without the action extra that the
                // other routes pass.
                IntentTool.startActivity(context, MyMsgActivity.class);// 我的消息Activity
            } else if (ActionConstants.redirectGoodsRoute.equals(actionDomain.rel)) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra(AppState.actionDomainExtra, actionDomain);
                IntentTool.startActivity(context, intent);
            } else if (ActionConstants.orderDetailRoute.equals(actionDomain.rel)) {
                Intent intent = new Intent(context, OrderDetailActivity.class);// 订单详情Activity
                intent.putExtra(AppState.actionDomainExtra, actionDomain);
                IntentTool.startActivity(context, intent);
            } else if (ActionConstants.shopInfoRoute.equals(actionDomain.rel)) {
                Intent intent = new Intent(context, StoreDetailActivity.class);
                intent.putExtra(AppState.actionDomainExtra, actionDomain);
                IntentTool.startActivity(context, intent);
            } else if (ActionConstants.userCouponsAction.equals(actionDomain.rel)) {
                Intent intent = new Intent(context, MyCouponActivity.class);// 我的优惠券Activity
                intent.putExtra(AppState.actionDomainExtra, actionDomain);
                IntentTool.startActivity(context, intent);
            } else if (ActionConstants.orderMenuRoute.equals(actionDomain.rel)) {
                Intent intent = new Intent(context, MyOrderActivity.class);// 我的订单Activity
                intent.putExtra(AppState.actionDomainExtra, actionDomain);
                IntentTool.startActivity(context, intent);
            } else if (ActionConstants.myCollectionRoute.equals(actionDomain.rel)) {
                Intent intent = new Intent(context, MyCollectActivity.class);// 我的收藏Activity
                intent.putExtra(AppState.actionDomainExtra, actionDomain);
                IntentTool.startActivity(context, intent);
            } else if (ActionConstants.addressListRoute.equals(actionDomain.rel)) {
                Intent intent = new Intent(context, AddressManageActivity.class);// 地址管理
                intent.putExtra(AppState.actionDomainExtra, actionDomain);
                IntentTool.startActivity(context, intent);
            } else {
                // Unknown rels return false before isExecuted is set, so no screen is started.
                return isExecuted;
            }
            isExecuted = true;

        }
        return isExecuted;
    }

    public static void gotoLogin(Context context) {
        IntentTool.startActivity(context, LoginActivity.class);
    }

    /**
     * A null payData closes the activity. A pay way that matches no branch, or WeChat pay when it is
     * not supported, does nothing.
     */
    public static void startPay(Activity activity, int payWay, HttpResultSubmitOrderDomain.PayDataDomain payData, Handler mHandler) {
        if (payData == null) {
            activity.finish();
        } else {
            String orderInfo;
            // A missing pay_string becomes "" and any other is trimmed, so the Alipay and UnionPay
            // calls never receive null.
            if (payData.pay_string == null) {
                orderInfo = "";
            } else {
                orderInfo = payData.pay_string.trim();
            }

            WeixinPayDomain weixinPayDomain = payData.weixinPay;
            // Looked up for every pay way but used only by the full-deduction branch.
            ActionDomain cartPayAction = ActionConstants.findActionByRel(payData.actions, ActionConstants.successPayRoute);
            if (payWay == ActionConstants.payWayAlipay) {
                // 必须异步调用
                new PayThread(orderInfo, activity, mHandler).start();
            } else if (payWay == ActionConstants.payWayUnionPay) {// 银联支付
                PayTool.getInstance().uPPay(activity, orderInfo, "00");
            } else if (payWay == ActionConstants.payWayFullDeduction) {// 全额抵用
                // No provider is called here: the success action found in payData.actions is
                // opened directly, and if payData has no such action gotoOrderResult just finishes
                // the activity.
                gotoOrderResult(activity, cartPayAction);
            } else if (payWay == ActionConstants.payWayWechat && PayTool.getInstance().iswxPaySupported(activity, AppConfig.wxAppId)) {// 微信支付
                if (weixinPayDomain == null) {
                    activity.finish();
                } else {
                    com.tencent.a.b.g.a wxapi = com.tencent.a.b.g.c.a(activity, AppConfig.wxAppId, false);
                    wxapi.ba(AppConfig.wxAppId);
                    com.tencent.a.b.f.a req = new com.tencent.a.b.f.a();
                    req.appId = weixinPayDomain.appId;
                    // A null partnerId or timeStamp becomes "" and any other is trimmed, while the
                    // remaining fields are copied as received.
                    req.partnerId = weixinPayDomain.partnerId == null ? "" : weixinPayDomain.partnerId.trim();
                    req.prepayId = weixinPayDomain.prepayId;
                    req.nonceStr = weixinPayDomain.nonceStr;
                    req.timeStamp = weixinPayDomain.timeStamp == null ? "" : weixinPayDomain.timeStamp.trim();
                    req.packageValue = weixinPayDomain.packageValue;
                    req.sign = weixinPayDomain.sign;
                    Toast.makeText(activity, "转到微信支付...", Toast.LENGTH_SHORT).show();

                    PayTool.getInstance().weixinPay(wxapi, req);
                }
            }
        }
    }

    /**
     * A null action only finishes the activity. Otherwise the success-pay route opens the
     * submit-success screen, the order-menu route opens the order list, any other rel opens
     * nothing, and in all three cases the calling activity is finished afterwards.
     */
    public static void gotoOrderResult(Activity activity, ActionDomain actionDomain) {
        if (actionDomain == null) {
            activity.finish();
        } else {
            Intent intent = null;
            if (ActionConstants.successPayRoute.equals(actionDomain.rel)) {// 支付成功页面
                intent = new Intent(activity, OrderSubmitSuccessActivity.class);
            } else if (ActionConstants.orderMenuRoute.equals(actionDomain.rel)) {// 我的订单
                intent = new Intent(activity, MyOrderActivity.class);// 我的订单界面
            }
            if (intent != null) {
                intent.putExtra(AppState.actionDomainExtra, actionDomain);
                IntentTool.startActivity(activity, intent);
            }
            // Finishing after the start removes the payment screen from the back stack.
            activity.finish();
        }
    }
}

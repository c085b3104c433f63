/*
 * Holds process-wide state as public static fields: the login flag and session token, device info,
 * the last action and location, pending update info, unread message and cart counters, and refresh
 * flags. It also holds the key strings used to put and read Intent extras. Any class reads and
 * writes these fields directly, and they start again from their initial values in each new
 * process.
 */
package com.valneria.daigou.comm.constants;

import com.valneria.daigou.domain.base.UpdateAPPDomain;
import com.valneria.daigou.domain.http.service.location.HttpResultLocationDomain;
import com.valneria.daigou.domain.logo.DeviceInfoDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;

public class AppState {
	// 是否已登录
	public static boolean isLoggedIn = false;
	// 会话令牌(请求头 Token)
	public static String token = "";

	// 设备信息
	public static DeviceInfoDomain deviceInfo = null;

	// 上次访问的action
	public static ActionDomain actionDomain = null;

	// 上次访问的的location
	public static HttpResultLocationDomain locationResult = null;

	// 新版本信息
	public static UpdateAPPDomain updateAppInfo = null;

	/**
	 * intent 参数key
	 */
	public static String actionDomainExtra = "ACTIONDOMAIN";
	/**
	 * The value is spelled "EXTRA_TITILE" and differs from the field name, so both the sender and
	 * the reader of this extra should go through this constant instead of typing the key.
	 */
	public static String EXTRA_TITLE = "EXTRA_TITILE";
	public static String httpResultExtra = "HTTPRESULT";
	public static String noNeedLoginExtra = "extra_no_need_login";
	public static String goodsIdCouponExtra = "extra_goods_id_coupon";
	public static String couponExtra = "extra_coupon";
	public static String goodsNumberCouponExtra = "extra_goods_number_coupon";
	public static String searchTextExtra = "SEARCHTXT";
	public static String startActivityExtra = "EXTRA_STARTACTIVITY";
	public static String toCartExtra = "EXTRA_TOCART";
	public static String toHomeExtra = "EXTRA_TOHOME";
	public static String toCategoryExtra = "EXTRA_TOCATEGORY";
	public static String toProfileExtra = "EXTRA_TOPROFILE";

	// 是否需要刷新
	public static boolean needRefresh = false;
	// 未读消息数
	public static int newMessageCount = 0;
	// 购物车商品数量
	public static int cartCount = 0;

	// 进入购物车时重新加载一次
	public static boolean cartNeedsReload = false;

}

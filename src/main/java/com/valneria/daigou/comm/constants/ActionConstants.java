/*
 * Collects the string and integer codes the app passes around: broadcast action names, operation
 * codes of the form "self:…", route and path names, captcha type codes, and integer codes for pay
 * way, buy way and device system type. It also has one lookup, findActionByRel, which picks from a
 * list of ActionDomain objects the one whose rel matches a given name. Route values come in three
 * shapes: bare names such as "cart", slash paths under "service/", and dotted names under
 * "redirect." or "action.". Every field is public static and not final, so code elsewhere can
 * reassign one at run time, and all later readers see the new value.
 */
package com.valneria.daigou.comm.constants;

import android.text.TextUtils;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.util.Iterator;
import java.util.List;

/**
 * All members are static, so no instance is needed to read the codes or call findActionByRel.
 */
public class ActionConstants {
	
	/**
	 * The two coupon keys differ only by the "_del" suffix, so code matching them must compare the
	 * whole string: a prefix test on "user.coupons" would also match "user.coupons_del".
	 */
	public static String userCouponsAction = "user.coupons";
	
	public static String userCouponsDelAction = "user.coupons_del";
	

	//############################################
	//广播名
	//############################################
	
	public static String wxPayResultAction = "com.valneria.daigou.action.wxpay.result";

	/**
	 * Like wxPayResultAction, this broadcast name sits under the package namespace, while the
	 * index update filters below use the separate "gogo.index.update." prefix. A receiver
	 * filtering on one prefix will not see the other group.
	 */
	public static String appForceUpdateAction = "com.valneria.daigou.action.app.forceupdata";
	
	/**
	 * index.json更新广播筛选器
	 */
	public static String indexUpdateZipAction = "gogo.index.update.zip";


	/**
	 * index.json更新广播筛选器
	 */
	public static String indexUpdateSubscribeAction = "gogo.index.update.subscribe";

	
	/**
	 * app.js更新广播筛选器
	 */
	public static String indexUpdateAppAction = "gogo.index.update.app";

	/**
	 * index.js更新广播筛选器
	 */
	public static String indexUpdateFrameAction = "gogo.index.update.frame";
	
	


	//############################################
	//操作码
	//############################################
	public static String selfDelAction = "self:del";
	/**
	 * Operation codes are "self:" followed by a verb. Splitting on ':' gives "self" and the verb,
	 * for example "self:edit" gives "edit".
	 */
	public static String selfAddAction = "self:add";
	public static String selfEditAction = "self:edit";
	public static String selfUploadAction = "self:upload";


	//############################################
	//路由名
	//############################################
	
	/**
	 * 城市列表路由
	 */
	public static String cityListRoute = "city_list";
	
	/**
	 * 首页路由
	 */
	public static String homePageRoute = "home_page";
	
	/**
	 * 商品类别路由
	 */
	public static String goodsCategoryRoute = "goods_category";
	
	/**
	 * 购物车路由
	 */
	public static String cartRoute = "cart";
	
	/**
	 * 我家页路由
	 */
	public static String myHomePageRoute = "my_home_page";

	/**
	 * 城市tab列表路由
	 */
	public static String cityListTabRoute = "city_list";

	/**
	 * 登录路由
	 */
	public static String signInPath = "service/sign_in";

	/**
	 * 注册路由
	 */
	public static String signUpPath = "service/sign_up";

	/**
	 * 退出路由
	 */
	public static String signOutPath = "service/sign_out";

	/**
	 * 转向热门搜索页
	 */
	public static String hotWordSearchedRoute = "hot_word_searched";

	/**
	 * 消息路由
	 */
	public static String myMessagePath = "service/my_message";

	/**
	 * 更换手机路由
	 */
	public static String changeMobilePath = "service/change_mobile";

	/**
	 * 请求token路由
	 */
	public static String requestTokenPath = "service/request_token";

	/**
	 * 获取更新
	 */
	public static String updateRoute = "update";
	
	/**
	 * 获取验证码
	 */
	public static String captchaPath = "service/captcha";
	
	/**
	 * 忘记密码
	 */
	public static String forgotPasswordPath = "service/forgot_password";
	
	
	/**
	 * 用户服务协议
	 */
	public static String userAgreementRoute = "user_agreement";
	
	/**
	 * 创建购买意见
	 */
	public static String createActionRoute = "create_action";
	
	/**
	 * 验证码类型: 注册
	 */
	public static String captchaTypeRegister = "1";
	
	/**
	 * 验证码类型: 找回密码
	 */
	public static String captchaTypeForgotPassword = "2";
	
	/**
	 * 验证码类型: 更换手机号
	 */
	public static String captchaTypeChangeMobile = "3";
	
	/**
	 * 更多页
	 */
	public static String moreRoute = "more";
	
	/**
	 * 商品列表
	 */
	public static String goodsListRoute = "goods_list";
	 
	/**
	 * 商品详细
	 */
	public static String goodsRoute = "goods";
	
	/**
	 * 上传图片
	 */
	public static String pictureUploadPath = "service/picture_upload";
	
	/**
	 * 订单菜单
	 */
	public static String orderMenuRoute = "order_menu";
	
	/**
	 * 我的收藏页
	 */
	public static String myCollectionRoute = "my_collection";
	
	/**
	 * 地址列表
	 */
	public static String addressListRoute = "address_list";
	
	/**
	 * 地址删除
	 */
	public static String addressDeleteRoute = "address_delete";
	
	/**
	 * 设置默认地址
	 */
	public static String setDefaultRoute = "set_default";
	
	/**
	 * 创建更改地址
	 */
	public static String createAddressRoute = "create_address";
	
	/**
	 * 更改地址
	 */
	public static String editAddressRoute = "edit_address";
	
	/**
	 * 反馈
	 */
	public static String feedbackPath = "service/feedback";
	
	/**
	 * 设置
	 */
	public static String settingRoute = "setting";
	
	/**
	 * 个人资料修改
	 */
	public static String changeInfoRoute = "change_info";
	
	/**
	 * error
	 */
	public static String html5ErrorEvent = "html5.error";
	
	/**
	 * 个人资料修改提交路由
	 */
	public static String editProfilePath = "service/edit_profile";
	
	/**
	 * 个人头像修改提交路由
	 */
	public static String changeAvatarPath = "service/change_avatar";
	
	/**
	 * 修改密码提交
	 */
	public static String changePasswordPath = "service/change_password";
	
	/**
	 * 近期订单页路由
	 */
	public static String recentOrderRoute = "order:recent";
	
	/**
	 * 历史订单页路由
	 */
	public static String historyOrderRoute = "order:history";
	
	/**
	 * 待付款页路由
	 */
	public static String payingOrderRoute = "paying_order";
	
	/**
	 * 再次购买页路由
	 */
	public static String buyAgainRoute = "buy_again";
	
	/**
	 * 订单跟踪页路由
	 */
	public static String orderTrackRoute = "order_track";
	
	/**
	 * 确认收货页路由
	 */
	public static String confirmReceivesRoute = "confirm_receives";
	
	/**
	 * 支付成功提示页路由
	 */
	public static String successPayRoute = "success_pay";
	
	/**
	 * 支付页路由
	 */
	public static String payInfoRoute = "pay_info";
	
	/**
	 * 订单详情更多操作页路由
	 */
	public static String orderDetailRoute = "order_detail";
	
	/**
	 * 删除订单页路由
	 */
	public static String deleteOrderRoute = "delete_order";
	
	/**
	 * 取消订单页路由
	 */
	public static String cancelOrderRoute = "cancel_order";
	
	/**
	 * 退货页路由
	 */
	public static String returnedOrderRoute = "returned_order";
	
	/**
	 * 商品评论页路由
	 */
	public static String createGoodsCommentRoute = "create_goods_comment";
	
	/**
	 * 订单商品列表页路由
	 */
	public static String orderGoodsListRoute = "order_goods_list";
	
	/**
	 * 上一页
	 */
	public static String prevTag = "prev";
	
	/**
	 * 下一页
	 */
	public static String nextTag = "next";
	
	/**
	 * 重定向分享动作
	 */
	public static String redirectShareRoute = "redirect.share";
	
	/**
	 * 重定向首页路由
	 */
	public static String redirectHomeRoute = "redirect.home";
	
	/**
	 * 重定向支付路由
	 */
	public static String redirectPayRoute = "redirect.pay";
	
	/**
	 * 重定向Back路由
	 */
	public static String redirectBackRoute = "redirect.back";
	
	/**
	 * 收藏商品请求
	 */
	public static String collectGoodsAction = "action.collect_goods";
	
	/**
	 * 重定向商品相册路由
	 */
	public static String redirectGoodsPicAlbumRoute = "redirect.goods_pic_album";
	
	/**
	 * 重定向结算下单页路由
	 */
	public static String redirectCheckOrderRoute = "redirect.check_order";
	
	/**
	 * 重定向购物车路由
	 */
	public static String redirectCreateEditCartRoute = "redirect.create_edit_cart";
	
	/**
	 * 购物车路由
	 */
	public static String createEditCartRoute = "create_edit_cart";
	
	/**
	 * 重定向我的购物车路由
	 */
	public static String redirectMyCartRoute = "redirect.my_cart";
	
	/**
	 * 重定向我的订单页路由
	 */
	public static String redirectOrderListRoute = "redirect.order_list";
	
	/**
	 *重定向系统消息页路由
	 */
	public static String redirectSystemMessageRoute = "redirect.system_message";
	
	/**
	 *重定向商品路由
	 */
	public static String redirectGoodsRoute = "redirect.goods";
	
	/**
	 * 重定向url路由
	 */
	public static String redirectUrlRoute = "redirect.url";
	
	/**
	 * 商品描述路由
	 */
	public static String goodsContentRoute = "goods_content";
	
	/**
	 * 收藏商品第二种情况的路由
	 */
	public static String collectGoodsPath = "collect_goods";
	
	/**
	 * 删除收藏商品路由
	 */
	public static String deleteCollectionPath = "delete_collection";
	
	/**
	 * 修改购物车商品数量路由
	 */
	public static String editCartPath = "edit_cart";
	
	/**
	 * 结算购物车
	 */
	public static String cartCheckAction = "cart.check";
	
	/**
	 * 结算下单页
	 */
	public static String checkOrderRoute = "check_order";
	
	/**
	 * 重定向商品类别列表路由
	 */
	public static String redirectGoodsCategoryRoute = "redirect.goods_category";
	
	/**
	 * 关于我们
	 */
	public static String aboutMeRoute = "about_me";
	
	/**
	 * 购买须知
	 */
	public static String purchaseNotesRoute = "purchase_notes";
	
	/**
	 * 重量说明
	 */
	public static String weightDescriptionRoute = "weight_description";
	
	/**
	 * 帮助中心
	 */
	public static String helpCenterRoute = "help_center";
	
	/**
	 * 重定向绑定手机页面
	 */
	public static String redirectBindMobileRoute = "redirect.bind_mobile";
	
	/**
	 * 店铺信息
	 */
	public static String shopInfoRoute = "shop_info";
	
	/**
	 * 重定向店铺商品列表
	 */
	public static String shopGoodsRoute = "shop_goods"; 
	
	/**
	 * 店铺导购
	 */
	public static String shopDescRoute = "shop_desc"; 
	
	/**
	 * 发送验证码页面
	 */
	public static String sendCodePath = "send_code";
	
	/**
	 * 验证验证码页面
	 */
	public static String validateCodePath = "validate_code";
	// 支付方式: 支付宝, 银联, 微信, 全额抵用
	public static int payWayAlipay = 1;
	/**
	 * Together with payWayAlipay (1), these codes run from 1 to 4 with no zero, so an int field
	 * left at its default 0 matches none of the pay ways.
	 */
	public static int payWayUnionPay = 2;
	public static int payWayWechat = 3;
	public static int payWayFullDeduction = 4;
	
	//商品评论状态
	public static int statusTwo = 2; // 已评论
	/**
	 * buyWayCart is 1 and osTypeAndroid is 0, so an int field that was never set already equals
	 * osTypeAndroid but does not equal buyWayCart.
	 */
	public static int buyWayCart = 1;// 购买方式: 从购物车
	public static int osTypeAndroid = 0;// 设备系统类型: android
	
	/**
	 * 在actionList集合中找出对应rel的action
	 */
	public static ActionDomain findActionByRel(List<ActionDomain> actionLit,
			String rel) {
		// Stays null unless a match is found, so null is returned for a null or empty rel, a null
		// or empty list, or a list with no matching entry.
		ActionDomain actionResult = null;
		// A null or empty rel returns null before the list is read, so an entry whose rel is ""
		// can never be selected.
		if (!TextUtils.isEmpty(rel)) {
			// The size check only saves creating an iterator; an empty list would end at null
			// anyway.
			if (actionLit != null && actionLit.size() > 0) {
				Iterator<ActionDomain> iterator = actionLit.iterator();
				// Scans in list order and stops at the first hit, so among duplicate rels the
				// earliest entry wins. For entries [A rel "prev", null, B rel "next", C rel
				// "next"] and rel "next", B is returned.
				while (iterator.hasNext()) {
					ActionDomain ad = iterator.next();
					// Null entries in the list are skipped rather than dereferenced.
					if (ad != null) {
						// equals is called on the non-empty argument, not on ad.rel, so an entry
						// whose rel is null does not throw; it just does not match. The test is
						// case-sensitive, so "Next" does not match "next".
						if (rel.equals(ad.rel)) {
							actionResult = ad;
							// Leaving here keeps the first match; without the break, a later
							// duplicate would overwrite actionResult.
							break;
						}
					}
				}
			}
		}
		// The result is the list's own element, not a copy, so changes made through it are visible
		// through the list.
		return actionResult;
	}

}

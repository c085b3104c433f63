/*
 * Runs the checkout screen: it turns the goods passed in the Intent, or a buy-again action, into a
 * checkout request and binds the server's answer into an address block, per-store goods lists,
 * payment rows, price labels and a delivery-time picker. shouldLoadData builds the comma-separated
 * id and quantity strings, loadData sizes thumbnails and calls onRetry, and handleHttpResult
 * routes each reply by its request code: 100 checkout, 23 verify code, 25 checkout by mobile, 21
 * submit. Each bind rebuilds goodsList and recomputes goodsIds and goodsNumbers from what the
 * server returned, so later requests send those values. Submitting checks the address, pay type,
 * phone and delivery time, then posts the order and starts payment. The pay outcome, and the
 * address and coupon choices, come back through onActivityResult.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.config.AppConfig;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.area.DistrictAreaDomain;
import com.valneria.daigou.domain.base.GoodsGroupDomain;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.domain.http.service.order.HttpResultBalanceCenterDomain;
import com.valneria.daigou.domain.http.service.order.HttpResultSubmitOrderDomain;
import com.valneria.daigou.domain.logo.AccountDomain;
import com.valneria.daigou.domain.logo.UserDomain;
import com.valneria.daigou.domain.order.DateDomain;
import com.valneria.daigou.domain.order.PayTypeDomain;
import com.valneria.daigou.domain.order.RemarkDomain;
import com.valneria.daigou.domain.order.TimeDomain;
import com.valneria.daigou.domain.profile.AddressDomain;
import com.valneria.daigou.domain.profile.CouponDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.acitivty.profile.AddressManageActivity;
import com.valneria.daigou.ui.broadcast.WXPayBroadcast;
import com.valneria.daigou.ui.dialog.DistributionTimeDialog;
import com.valneria.daigou.ui.dialog.TimeSelectedListener;
import com.zalvolor.app.sdk.business.pay.PayTool;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.GsonUtil;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.StringTool;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结算中心
 */
public class BalanceCenterActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	@ViewInject(R.id.ll_dis_area)
	LinearLayout distributionAreaLayout;
	@ViewInject(R.id.btn_get_code)
	Button getCodeButton;
	@ViewInject(R.id.tv_top_info)
	TextView topInfoText;
	@ViewInject(R.id.btn_see_area)
	Button seeAreaButton;

	@ViewInject(R.id.ll_add_address)
	View addAddressLayout;
	@ViewInject(R.id.rl_default_address)
	View defaultAddressLayout;
	@ViewInject(R.id.caidai_top)
	View caidaiTop;
	@ViewInject(R.id.caidai_bottom)
	View caidaiBottom;

	@ViewInject(R.id.ll_pay_view)
	LinearLayout payViewLayout;
	@ViewInject(R.id.ll_goods)
	LinearLayout goodsLayout;
	@ViewInject(R.id.ll_shipTime)
	LinearLayout shipTimeLayout;
	@ViewInject(R.id.tv_ship_time)
	TextView shipTimeText;

	/**
	 * Flat list of every goods item across all store groups of the last bound response, in group
	 * order; collectGoodsIds reads it.
	 */
	private List<GoodsDomain> goodsList;
	/**
	 * Checkout endpoint whose href every checkout request posts to; it comes from the local action
	 * table, or from the Intent when buying again.
	 */
	ActionDomain balanceAction;
	/**
	 * goodsIds and goodsNumbers are parallel comma-separated lists in the same order that leave
	 * out free items, e.g. goods 12 x2 and 7 x1 give "12,7" and "2,1".
	 */
	String goodsIds;
	String goodsNumbers;

	/**
	 * Filled from the delivery-time label by checkExpressDate just before submitting and sent as
	 * express_date.
	 */
	private String expressDate;

	/**
	 * payCheckBoxes holds one checkbox per payment row in pay_way order. payWay takes the value of
	 * a row whose is_default is 1 (the last such row wins) and keeps its old value, 0 at first,
	 * when no row is a default.
	 */
	ArrayList<CheckBox> payCheckBoxes = new ArrayList<CheckBox>();
	int payWay;
	/**
	 * Picker selection restored each time the delivery-time dialog is shown; both start at the
	 * first entry.
	 */
	int selectedDateIndex = 0, selectedTimeIndex = 0;
	/**
	 * Two fixed decimals with at least one integer digit, e.g. 0.5 prints "0.50" and 90 prints
	 * "90.00".
	 */
	DecimalFormat priceFormat = new DecimalFormat("#0.00");

	/**
	 * Last reply to request 100; bindBalanceData reads its data. submitResult is the last reply to
	 * request 21.
	 */
	HttpResultBalanceCenterDomain balanceResult = null;
	HttpResultSubmitOrderDomain submitResult = null;

	/**
	 * Read from the Intent extra (0 when absent) and sent unchanged as buy_way.
	 */
	private int buyWay;
	/**
	 * When true the Intent goods list is ignored, the action comes from the Intent, and the first
	 * checkout request carries no parameters.
	 */
	private boolean isBuyAgain = false;
	/**
	 * When true the phone verification block is shown, and submitting requires a valid mobile
	 * number and a verification code.
	 */
	private boolean isOneKeyBuy = false;

	/**
	 * Receives the WeChat pay-result broadcast; after a WeChat order is created it is given the
	 * submit actions.
	 */
	private WXPayBroadcast wxPayBroadcast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver is registered before super.onCreate and unregistered in onDestroy, so it
		// listens for the WeChat pay-result action for the whole life of the screen.
		wxPayBroadcast = new WXPayBroadcast(this);
		IntentFilter intentFilter = new IntentFilter(
				ActionConstants.wxPayResultAction);
		registerReceiver(wxPayBroadcast, intentFilter); // 注册BroadcastReceiver
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Must pair with the registration in onCreate; Android throws IllegalArgumentException
		// when unregistering a receiver that is not registered.
		unregisterReceiver(wxPayBroadcast); // 取消注册
		super.onDestroy();
	}

	/**
	 * 展示标题
	 */
	private void initTitle() {
		PageNavigator.setTitleWithBack(this, "结算中心", null);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean shouldLoadData() {
		// Returns false after finishing the screen when there is nothing to check out. The local
		// goodsList shadows the field, which is only filled later when a response is bound.
		Intent inIntent = getIntent();
		List<GoodsDomain> goodsList = (List<GoodsDomain>) inIntent
				.getSerializableExtra("extra_goodslist");
		// Looked up before the branch; the buy-again path replaces it with the Intent's action,
		// even if the lookup found one.
		balanceAction = commDBDAO
				.findAction(ActionConstants.checkOrderRoute);
		buyWay = inIntent.getIntExtra("extra_buy_way", 0);

		isBuyAgain = inIntent.getBooleanExtra("extra_buy_again", false);

		isOneKeyBuy = inIntent.getBooleanExtra("extra_onekey_buy", false);

		if (!isBuyAgain) {
			// A normal checkout needs at least one item; a null or empty list ends the screen.
			if (goodsList == null || goodsList.size() == 0) {
				finish();
				return false;
			}

			goodsIds = "";
			goodsNumbers = "";
			for (GoodsDomain goods : goodsList) {
				if (goods.is_free != 1) {
					goodsIds += goods.goods_id + ",";
					goodsNumbers += goods.goods_number + ",";
				}
			}
			// Trims the trailing comma, e.g. ids 12 and 7 build "12,7," which becomes "12,7". If
			// every item has is_free == 1 both strings stay empty, as in collectGoodsIds.
			if (!TextUtils.isEmpty(goodsIds)) {
				goodsIds = goodsIds.substring(0, goodsIds.length() - 1);
			}
			if (!TextUtils.isEmpty(goodsNumbers)) {
				goodsNumbers = goodsNumbers.substring(0, goodsNumbers.length() - 1);
			}
		} else {
			// goodsIds and goodsNumbers stay null on this path until the first response is bound
			// and collectGoodsIds fills them.
			balanceAction = (ActionDomain) inIntent
					.getSerializableExtra(AppState.actionDomainExtra);
		}

		// Both paths end the screen when no checkout action is available, since every request
		// posts to its href.
		if (balanceAction == null) {
			finish();
			return false;
		}

		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void loadData() {
		initTitle();
		// One tiled drawable repeats the ribbon bitmap in both directions and is shared by the top
		// and bottom strips.
		Bitmap caidaiBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bj_caitiao_android);
		BitmapDrawable bd = new BitmapDrawable(caidaiBitmap);
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bd.setDither(true);
		caidaiTop.setBackgroundDrawable(bd);
		caidaiBottom.setBackgroundDrawable(bd);

		// Fits four square thumbnails per screen width, e.g. 1080 px width with 10 dp = 30 px
		// gives (1080 - 30) / 4 - 30 = 262 - 30 = 232 px each, with a 30 px right margin.
		int screenWith = ViewTool.getWidth(this);
		final int imageMarginSize = ViewTool.dip2px(context, 10);
		final int imageSize = (screenWith - imageMarginSize) / 4
				- imageMarginSize;
		// A single params object is reused by every thumbnail in addGoodsItem, so it must exist
		// before onRetry's response is bound.
		goodsImageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		goodsImageParams.setMargins(0, 0, imageMarginSize, 0);

		// The coupon row is visible only when a user is logged in.
		if (!AppState.isLoggedIn) {
			couponLayout.setVisibility(View.GONE);
		} else {
			couponLayout.setVisibility(View.VISIBLE);
		}

		// Listeners are attached before the first request; ship time, coupon and get-code
		// listeners are attached later, when a response is bound.
		bindClickListeners();
		onRetry();
	}

	/**
	 * 将多个店铺的商品ID和数量拼装成一个字符串
	 */
	private void collectGoodsIds() {
		// Same rule as shouldLoadData, but applied to the list the server returned, so free gifts
		// it adds are excluded and changed quantities are sent later.
		goodsIds = "";
		goodsNumbers = "";
		for (GoodsDomain domain : goodsList) {
			if (domain.is_free != 1) {
				goodsIds += domain.goods_id + ",";
				goodsNumbers += domain.goods_number + ",";
			}
		}
		if (!TextUtils.isEmpty(goodsIds)) {
			goodsIds = goodsIds.substring(0, goodsIds.length() - 1);
		}
		if (!TextUtils.isEmpty(goodsNumbers)) {
			goodsNumbers = goodsNumbers.substring(0, goodsNumbers.length() - 1);
		}
	}

	/**
	 * onClick handles exactly these five views; delivery time, coupon and get-code taps use their
	 * own listener classes.
	 */
	private void bindClickListeners() {
		seeAreaButton.setOnClickListener(this);
		addAddressLayout.setOnClickListener(this);
		defaultAddressLayout.setOnClickListener(this);
		runFeeIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 显示商品信息
	 * 
	 * @param gv
	 */
	public void addGoodsItem(ViewGroup gv, List<GoodsDomain> goodsList,
			int position) {
		if (goodsList != null) {
			int size = goodsList.size();
			GoodsDomain goods = goodsList.get(position);
			if (goods != null) {

				View itemView = inflater.inflate(
						R.layout.item_order_goods_single, null);
				FrameLayout goodsImageLayout = (FrameLayout) itemView
						.findViewById(R.id.fl_goods_image);
				ImageView goodsPreIcon = (ImageView) itemView
						.findViewById(R.id.iv_tag_presale);
				FrameLayout stockoutLayout = (FrameLayout) itemView
						.findViewById(R.id.fl_stockout);

				ImageView goodsImage = (ImageView) itemView
						.findViewById(R.id.iv_goods_imge);
				TextView goodsNameText = (TextView) itemView
						.findViewById(R.id.tv_goods_name);
				TextView goodsNumText = (TextView) itemView
						.findViewById(R.id.tv_goods_num);
				TextView goodsPriceText = (TextView) itemView
						.findViewById(R.id.tv_goods_price);
				TextView label = (TextView) itemView
						.findViewById(R.id.tv_goods_label);
				ImageView goodsFreeTag = (ImageView) itemView
						.findViewById(R.id.iv_goods_free);

				goodsNameText.setText(goods.goods_name);
				goodsNumText.setText("数量：" + goods.goods_number);
				goodsPriceText.setText("￥" + goods.sales_price);

				if (goods.is_free == 1) {
					goodsFreeTag.setVisibility(View.VISIBLE);
				} else {
					goodsFreeTag.setVisibility(View.GONE);
				}

				// The label starts hidden and is shown only for activity types 1, 2 and 4, each
				// with its own background colour; type 4 stays hidden on free items.
				label.setVisibility(View.GONE);
				switch (goods.activity_type) {
				case 1:
					label.setText(goods.activity_text + "");
					label.setBackgroundColor(0xffe9d001);

					label.setVisibility(View.VISIBLE);
					break;
				case 2:
					label.setText(goods.activity_text + "");
					label.setBackgroundColor(0xff8acf41);

					label.setVisibility(View.VISIBLE);
					break;
				case 4:
					if (goods.is_free != 1) {
						label.setText(goods.activity_text + "");
						label.setBackgroundColor(0xffff644f);

						label.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}

				if (goods.is_presale == 1) {
					goodsPreIcon.setVisibility(View.VISIBLE);
				} else {
					goodsPreIcon.setVisibility(View.GONE);
				}
				if (goods.is_stockout == 1) {
					stockoutLayout.setVisibility(View.VISIBLE);
				} else {
					stockoutLayout.setVisibility(View.GONE);
				}
				// Every row shares goodsImageParams, so all thumbnails get the size computed in
				// loadData.
				goodsImageLayout.setLayoutParams(goodsImageParams);

				if (goods.picture != null) {
					bitmapUtils.display(goodsImage, goods.picture.src);
				}

				// The last row of a group hides its divider, e.g. with three items only position 2
				// loses it.
				if (position == size - 1) {
					itemView.findViewById(R.id.h_line).setVisibility(View.GONE);
				}
				gv.addView(itemView);
			}
		}
	}

	private LinearLayout.LayoutParams goodsImageParams;

	@Override
	protected void onRetry() {
		// With isBuyAgain set, params stays null, so the request carries only what
		// balanceAction.href holds. The reply returns as request 100.
		showReload(true);
		Map<String, String> params = null;
		if (!isBuyAgain) {
			params = new HashMap<String, String>();
			params.put("goods_ids", goodsIds);
			params.put("goods_numbers", goodsNumbers);
			params.put("buy_way", buyWay + "");
		}
		HttpRequester.post(HttpResultBalanceCenterDomain.class,
				balanceAction.href, params, this,
				100);
	}

	/**
	 * Called after a verification code was sent; it reposts checkout with the stored mobile as
	 * request 25, whose reply goes to bindData.
	 */
	private void requestBalanceCenterByMobile() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("goods_ids", goodsIds);
		params.put("goods_numbers", goodsNumbers);
		params.put("buy_way", buyWay + "");
		HttpRequester.post(HttpResultBalanceCenterDomain.class,
				balanceAction.href, params, this,
				25);
	}

	@Override
	protected void initData(final Bundle savedInstanceState) {
		// Only sets the layout here; views are filled in loadData.
		setContentView(R.layout.activity_balance_center);
	}

	/** 是否能提交订单 **/
	private boolean submitEnabled = true;
	/**
	 * These fields hold the last bound checkout response; the price strings are parsed as doubles
	 * for the coupon arithmetic.
	 */
	private List<PayTypeDomain> pay_way;
	private String promotion_price;
	private String pay_price;
	private List<DateDomain> dates;
	private DistributionTimeDialog timePickerDialog;
	private DistrictAreaDomain distributionArea;
	private AddressDomain address;
	private String distributionFee;
	private List<GoodsGroupDomain> goodsGroups;
	private List<ActionDomain> actions;
	private CouponDomain coupon;
	@ViewInject(R.id.ll_coupon)
	LinearLayout couponLayout;
	@ViewInject(R.id.tv_coupon_text)
	TextView couponText;
	@ViewInject(R.id.iv_run_fee)
	TextView runFeeIcon;
	@ViewInject(R.id.tv_run_fee)
	TextView runFeeText;
	@ViewInject(R.id.tv_favorable)
	TextView favorableText;
	@ViewInject(R.id.ll_verify_phone)
	LinearLayout verifyPhoneLayout;
	@ViewInject(R.id.et_telNum)
	EditText telNumEdit;
	@ViewInject(R.id.et_verify_code)
	EditText verifyCodeEdit;

	@ViewInject(R.id.btn_submit)
	TextView submitButton;
	@ViewInject(R.id.tv_name)
	TextView nameText;
	@ViewInject(R.id.tv_phonenum)
	TextView phoneNumText;
	@ViewInject(R.id.tv_address)
	TextView addressText;
	@ViewInject(R.id.tv_total_price)
	TextView totalPriceText;
	@ViewInject(R.id.tv_order_price)
	TextView orderPriceText;

	/**
	 * Copies the response into fields, redraws area, address, payment rows, prices and goods,
	 * recomputes the id strings and attaches the remaining listeners.
	 */
	protected void bindBalanceData() {
		// A successful status with null data leaves the screen as it was.
		if (balanceResult.data != null) {
			actions = balanceResult.data.actions;
			address = balanceResult.data.address;
			goodsGroups = balanceResult.data.goods_list;
			distributionArea = balanceResult.data.distribution_area;
			distributionFeeAction = balanceResult.data.view_distribution_fee;
			distributionFee = balanceResult.data.distribution_fee;
			dates = balanceResult.data.dates;// 物流时间
			pay_way = balanceResult.data.pay_way;
			promotion_price = balanceResult.data.promotion_price;
			pay_price = balanceResult.data.pay_price;
			coupon = balanceResult.data.coupon_list;
			if (distributionArea != null) {
				topInfoText.setText(distributionArea.text);
				seeAreaButton.setText(distributionArea.text2);
				distributionAreaLayout.setVisibility(View.VISIBLE);
			} else {
				distributionAreaLayout.setVisibility(View.GONE);
			}
			refreshAddress();
			refreshPayWays();
			totalPriceText.setText("￥" + balanceResult.data.goods_price);
			runFeeText.setText("￥" + distributionFee);
			favorableText.setText("￥" + " -" + promotion_price);
			orderPriceText.setText("￥" + pay_price);

			// 计算优惠券
			if (coupon != null) {
				double couponPrice = Double.parseDouble(coupon.amount);
				double payPrice = Double.parseDouble(pay_price);// 实付
				double promotionPrice = Double.parseDouble(promotion_price);
				couponText.setText(coupon.title);
				promotionPrice += couponPrice;
				favorableText.setText("￥" + " -"
						+ priceFormat.format(promotionPrice));

				orderPriceText
						.setText("￥" + priceFormat.format(payPrice - couponPrice));
			}

			// goodsList must be new before addGoodsGroup runs, since each group appends its items
			// to it and collectGoodsIds reads it afterwards.
			goodsLayout.removeAllViews();
			goodsList = new ArrayList<GoodsDomain>();
			for (int i = 0; i < goodsGroups.size(); i++) {
				GoodsGroupDomain domain = goodsGroups.get(i);
				addGoodsGroup(domain);
			}
			collectGoodsIds();

			// Shows the phone block and wires the get-code button only for a one-key purchase.
			if (isOneKeyBuy) {
				verifyPhoneLayout.setVisibility(View.VISIBLE);
				getCodeButton
						.setOnClickListener(new PhoneSubmitClickListener(this));
			} else {
				verifyPhoneLayout.setVisibility(View.GONE);
			}

			// New listener instances are attached on every bind and replace the previous ones.
			shipTimeLayout.setOnClickListener(new ShipTimeClickListener(
					this));
			couponLayout.setOnClickListener(new CouponClickListener(this));
		}
	}

	/**
	 * Rebinds a checkout reply fetched by mobile; unlike bindBalanceData it leaves address,
	 * coupon, the phone block and the listeners as they are, and rewrites the price labels from
	 * the response values only.
	 */
	private void bindData(HttpResultBalanceCenterDomain.DataDomain data) {
		actions = data.actions;
		goodsGroups = data.goods_list;
		distributionArea = data.distribution_area;
		distributionFeeAction = data.view_distribution_fee;
		distributionFee = data.distribution_fee;
		dates = data.dates;// 物流时间
		pay_way = data.pay_way;
		promotion_price = data.promotion_price;
		pay_price = data.pay_price;
		if (distributionArea != null) {
			topInfoText.setText(distributionArea.text);
			seeAreaButton.setText(distributionArea.text2);
			distributionAreaLayout.setVisibility(View.VISIBLE);
		} else {
			distributionAreaLayout.setVisibility(View.GONE);
		}
		refreshPayWays();
		totalPriceText.setText("￥" + data.goods_price);
		runFeeText.setText("￥" + distributionFee);
		favorableText.setText("￥" + " -" + promotion_price);
		orderPriceText.setText("￥" + pay_price);

		goodsLayout.removeAllViews();
		goodsList = new ArrayList<GoodsDomain>();
		for (int i = 0; i < goodsGroups.size(); i++) {
			GoodsGroupDomain domain = goodsGroups.get(i);
			addGoodsGroup(domain);
		}
		collectGoodsIds();
	}

	/**
	 * Number that the last code was requested for; request 25 sends it.
	 */
	private String mobile;

	/**
	 * 发送验证码
	 * 
	 * @param mobilestr
	 */
	final void requestVerifyCode(String mobilestr) {
		ActionDomain action = commDBDAO
				.findAction(ActionConstants.sendCodePath);
		if (action == null) {
			showToast("验证码获取失败");
		} else {
			this.mobile = mobilestr;
			showDialogWithCancel(false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobilestr);
			HttpRequester.post(HttpResultDomain.class, action.href,
					params, this,
					23);
		}
	}

	/**
	 * Receives the countdown message 24 and is also handed to PageNavigator.startPay.
	 */
	Handler mHandler = new BalanceHandler(this);

	/**
	 * Shows "60" on the button and posts message 24 to mHandler one second later.
	 */
	protected void startCountdown() {
		getCodeButton.setText("60");
		mHandler.sendEmptyMessageDelayed(
					24, 1000);
		
	}

	/**
	 * 支付信息
	 */
	private void refreshPayWays() {
		// A null pay_way leaves the existing rows and selection in place.
		if (pay_way != null) {
			// Old rows and their checkboxes are removed, so hasPaySelected counts only these.
			payViewLayout.removeAllViews();
			payCheckBoxes.clear();
			for (int i = 0; i < pay_way.size(); i++) {
				PayTypeDomain pay = pay_way.get(i);
				addPayTypeItem(pay, i);
			}
		}
	}

	/**
	 * The icon is chosen by exact title match; other titles keep the layout's default icon.
	 */
	private void addPayTypeItem(PayTypeDomain pay, int position) {
		if (pay != null) {
			View view = inflater.inflate(R.layout.item_pay_type, null);

			LinearLayout paylayout = (LinearLayout) view
					.findViewById(R.id.ll_pay);
			ImageView payIcon = (ImageView) view.findViewById(R.id.iv_pay_icon);
			TextView payNameText = (TextView) view
					.findViewById(R.id.tv_pay_name);
			CheckBox payCheckBox = (CheckBox) view.findViewById(R.id.cb_pay);
			View horizontalLine = view.findViewById(R.id.line_bottom);

			String title = pay.title;
			if ("支付宝".equals(title)) {
				payIcon.setImageResource(R.drawable.ic_pay_ali);
			} else if ("微信支付".equals(title)) {
				payIcon.setImageResource(R.drawable.ic_pay_wechat);
			} else if ("银联支付".equals(title)) {
				payIcon.setImageResource(R.drawable.ic_pay_yinlian);
			} else if ("货到付款".equals(title)) {
				payIcon.setImageResource(R.drawable.ic_pay_cash);
			}

			payNameText.setText(title);

			if (position == pay_way.size() - 1) {
				horizontalLine.setVisibility(View.GONE);
			} else {
				horizontalLine.setVisibility(View.VISIBLE);
			}

			if (pay.is_default == 1) {
				payCheckBox.setChecked(true);
				payWay = pay.value;
			} else {
				payCheckBox.setChecked(false);
			}
			// The row listener gets both its checkbox and its pay type, which it needs to change
			// the selection.
			paylayout.setOnClickListener(new PayTypeClickListener(this,
					payCheckBox, pay));
			payCheckBoxes.add(payCheckBox);
			payViewLayout.addView(view);
		}
	}

	/**
	 * Adds one store block: an optional store title, one row per item (each also appended to
	 * goodsList) and a remark box.
	 */
	private void addGoodsGroup(GoodsGroupDomain domain) {
		if (domain != null) {
			List<GoodsDomain> groupGoodsList = domain.goodsList;
			String storeName = domain.store_name;

			View itemView = inflater.inflate(R.layout.item_goods_group, null);

			TextView groupNameText = (TextView) itemView
					.findViewById(R.id.tv_group_name);
			LinearLayout goodsTitleLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_group_title);
			LinearLayout goodsListLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_goods_list);
			EditText mesgEditText = (EditText) itemView
					.findViewById(R.id.et_remarks);

			// An empty store name hides the title bar of the group.
			if (!TextUtils.isEmpty(storeName)) {
				goodsTitleLayout.setVisibility(View.VISIBLE);
				groupNameText.setText(storeName);
			} else {
				goodsTitleLayout.setVisibility(View.GONE);
			}

			if (groupGoodsList != null && groupGoodsList.size() > 0) {
				goodsListLayout.removeAllViews();
				for (int i = 0; i < groupGoodsList.size(); i++) {
					goodsList.add(groupGoodsList.get(i));
					addGoodsItem(goodsListLayout, groupGoodsList, i);
				}
			}

			// 备注输入框记录所属店铺ID
			mesgEditText.setTag(domain.store_id);
			goodsLayout.addView(itemView);
		}
	}

	/**
	 * 展示派送时间
	 */
	final void showExpressDatePicker() {
		// The map keys each date text to its time strings, and "extra_list_key" holds the dates in
		// order; a repeated date text keeps the times of its last entry.
		if (dates != null && dates.size() != 0) {
			// The dialog is built once from the first dates received; its constructor shows it.
			// Later calls only restore the selection and show it.
			if (timePickerDialog == null) {
				HashMap<String, ArrayList<String>> maps = new HashMap<String, ArrayList<String>>();
				ArrayList<String> days = new ArrayList<String>();
				for (DateDomain date : dates) {
					if (date != null) {
						days.add(date.date);
						maps.put(date.date, toTimeStrings(date.time));
					}
				}
				maps.put("extra_list_key", days);
				timePickerDialog = new DistributionTimeDialog(context, maps,
						null, selectedDateIndex, selectedTimeIndex);
				timePickerDialog.setTitle("选择配送时间");
				
				timePickerDialog.setWidthRatio(6, 4);
				timePickerDialog.setOnSelectedListener(timePickerListener);
			} else {
				timePickerDialog.selectItems(selectedDateIndex, selectedTimeIndex);
				timePickerDialog.show();
			}
		} else {
			showToast("暂无配送时间");
		}
	}

	/**
	 * Null time entries are dropped, so the picker lists only real slots.
	 */
	private ArrayList<String> toTimeStrings(List<TimeDomain> time) {
		ArrayList<String> result = new ArrayList<String>();
		for (TimeDomain times : time) {
			if (times != null) {
				result.add(times.times);
			}
		}
		return result;
	}

	/**
	 * Receives the date and time chosen in the picker.
	 */
	private TimeSelectedListener timePickerListener = new ShipTimeSelectedListener(this);

	/**
	 * 展示收货信息
	 */
	private void refreshAddress() {
		// The phone field is filled from the address only while it is empty, so a number the user
		// typed is kept.
		if (address != null) {
			addAddressLayout.setVisibility(View.GONE);
			defaultAddressLayout.setVisibility(View.VISIBLE);
			nameText.setText(address.name);
			phoneNumText.setText(address.mobile + "");
			addressText.setText(address.area + address.address);
			if (TextUtils.isEmpty(telNumEdit.getText().toString().trim())) {
				telNumEdit.setText(address.mobile + "");
			}
		} else {
			defaultAddressLayout.setVisibility(View.GONE);
			addAddressLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps arriving in quick succession are dropped, so no request or screen opens twice.
		if (!ViewTool.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.btn_see_area:
				if (distributionArea != null) {
					PageNavigator.handleAction(this, distributionArea.action);
				}
				break;
			case R.id.ll_add_address:
				// Opens the address list in create mode; its result comes back as request 11.
				Intent intentManager = new Intent(context,
						AddressManageActivity.class);
				ActionDomain addAddressAction = ActionConstants
						.findActionByRel(actions, ActionConstants.addressListRoute);
				intentManager.putExtra(AppState.actionDomainExtra,
						addAddressAction);
				intentManager.putExtra(AppState.EXTRA_TITLE, "收货地址");
				intentManager.putExtra("new_address", true);
				IntentTool.startActivityForResult(this, intentManager,
						11);
				break;
			// 更换地址
			case R.id.rl_default_address:
				// This row is visible only when refreshAddress found an address, so address is
				// non-null here.
				Intent intent = new Intent(context, AddressManageActivity.class);
				ActionDomain changeAddressAction = ActionConstants
						.findActionByRel(actions, ActionConstants.addressListRoute);
				intent.putExtra(AppState.actionDomainExtra, changeAddressAction);
				intent.putExtra(AppState.EXTRA_TITLE, "收货地址");

				int address_id = address.address_id;
				if (address_id == 0) {// 本地新建的收货地址
					intent.putExtra("new_address", true);
				} else {
					intent.putExtra("extra_address_id", address_id);
				}
				IntentTool.startActivityForResult(this, intent,
						11);
				break;
			// 运费解释
			case R.id.iv_run_fee:
				// distributionFeeAction comes from the last checkout response.
				PageNavigator.handleAction(this,
						distributionFeeAction);
				break;
			// 提交订单
			case R.id.btn_submit:
				if (submitEnabled) {
					submitOrder();
				}
				break;
			default:
				break;
			}
		}
	}

	List<ActionDomain> submitActions;

	/**
	 * 提交订单
	 */
	final void submitOrder() {
		if (address == null) {
			showToast("亲 收货人不可以为空");
			return;
		} else if (!hasPaySelected()) {
			showToast("请选择支付类型");
			return;
		}
		String mobilestr = telNumEdit.getText().toString().trim();
		String verifyCode = verifyCodeEdit.getText().toString().trim();
		if (isOneKeyBuy) {
			if (TextUtils.isEmpty(mobilestr)
					|| TextUtils.isEmpty(verifyCode)) {
				showToast("手机号或验证码不能为空");
				return;
			} else if (!StringTool.matePhoneNumber(mobilestr)) {
				showToast("亲 您的手机号好像输错了");
				return;
			}
		}

		// An empty delivery time opens the picker instead of submitting.
		if (checkExpressDate()) {// 检查配送时间
			return;
		}

		// A WeChat order is not sent when the WeChat app check fails.
		if (payWay == ActionConstants.payWayWechat) {
			if (!PayTool.getInstance().iswxPaySupported(context,
					AppConfig.wxAppId)) {
				return;
			}
		}

		ActionDomain action = ActionConstants.findActionByRel(
				actions, ActionConstants.payInfoRoute);
		if (action != null) {
			// Each child of goodsLayout is one store group holding one remark box, so there is one
			// remark per store.
			int remarkCount = goodsLayout.getChildCount();
			ArrayList<RemarkDomain> remarks = new ArrayList<RemarkDomain>();
			for (int i = 0; i < remarkCount; i++) {
				EditText messageText = (EditText) goodsLayout.getChildAt(i)
						.findViewById(R.id.et_remarks);
				RemarkDomain remarkDomain = new RemarkDomain();
				remarkDomain.ownerid = (Integer) messageText.getTag();
				remarkDomain.user_remark = messageText.getText().toString()
						.trim();
				remarks.add(remarkDomain);
			}

			Map<String, String> params = new HashMap<String, String>();
			if (isOneKeyBuy) {
				params.put("mobile", mobilestr);
				params.put("rand_code", verifyCode);
			}
			// An address with id 0 is sent in full as JSON; others are sent by id.
			if (address.address_id == 0) {
				params.put("address", GsonUtil.toJson(address));
			} else {
				params.put("addressid", address.address_id + "");
			}
			if (coupon != null) {
				params.put("vouchers_no", coupon.coupons_id + "");
			}
			params.put("goods_ids", goodsIds);
			params.put("goods_numbers", goodsNumbers);
			params.put("pay_way", payWay + "");
			params.put("express_date", expressDate);
			params.put("remark", GsonUtil.toJson(remarks));

			showDialogWithCancel(false);
			// Blocks another submit until request 21 returns, and clears the pending delivery-time
			// flag.
			submitEnabled = false;
			waitingExpressDate = false;
			HttpRequester.post(HttpResultSubmitOrderDomain.class,
					action.href, params, this,
					21);
		}
	}

	/**
	 * True if at least one payment checkbox is checked.
	 */
	private boolean hasPaySelected() {
		boolean result = false;
		for (CheckBox payCb : payCheckBoxes) {
			if (payCb.isChecked()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Set when submitOrder stopped to ask for a delivery time; cleared when an order is posted.
	 */
	boolean waitingExpressDate = false;

	private boolean checkExpressDate() {
		// When the label is empty, this clicks shipTimeLayout to open the picker through its
		// listener; before the first response is bound that view has no listener.
		expressDate = shipTimeText.getText().toString().trim();
		if (TextUtils.isEmpty(expressDate)) {
			waitingExpressDate = true;
			shipTimeLayout.performClick();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A pay result in the extras decides the order-result page from submitActions. Request 11 then
	 * returns a chosen address and request 12 a coupon; super is called only when data is
	 * non-null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pay result in the extras is handled for any request code before the address or coupon
		// results. A result without extras carries no pay result.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String result = bundle == null ? null : bundle.getString("pay_result");
			if (!TextUtils.isEmpty(result)) {
				if (result.equalsIgnoreCase("success")) {
					ActionDomain orderAction = ActionConstants
							.findActionByRel(submitActions, ActionConstants.successPayRoute);
					PageNavigator.gotoOrderResult(this, orderAction);
				} else {
					ActionDomain backAction = ActionConstants
							.findActionByRel(submitActions, ActionConstants.orderMenuRoute);
					PageNavigator.gotoOrderResult(this, backAction);
				}
			}

			if (resultCode == RESULT_OK) {
				if (requestCode == 11) {
					address = (AddressDomain) data
							.getSerializableExtra("extra_addressdomain");
					refreshAddress();
				} else if (requestCode == 12) {
					// Same coupon arithmetic as bindBalanceData, applied to the newly chosen
					// coupon, which replaces the current one.
					CouponDomain coupon = (CouponDomain) data
							.getSerializableExtra("coupon");
					if (coupon != null) {
						this.coupon = coupon;
						double couponPrice = Double.parseDouble(coupon.amount);
						double payPrice = Double.parseDouble(pay_price);// 实付
						double promotionPrice = Double
								.parseDouble(promotion_price);
						couponText.setText(coupon.title);
						promotionPrice += couponPrice;
						favorableText.setText("￥" + " -"
								+ priceFormat.format(promotionPrice));

						orderPriceText.setText("￥"
								+ priceFormat.format(payPrice - couponPrice));
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * result 1 means the request completed and the reply is read by request code; any other result
	 * re-enables the matching retry or submit path and is passed to handleError.
	 */
	@Override
	public void handleHttpResult(int result, int requesetCode, Object resultObj) {
		hideProgress();
		if (result == 1) {
			switch (requesetCode) {
			case 100:
				balanceResult = (HttpResultBalanceCenterDomain) resultObj;
				// A non-success status shows its info message through showProgress instead of
				// binding.
				if (balanceResult.api_status == 1) {
					bindBalanceData();
					showToast(balanceResult.info);
				} else {
					showProgress(false,balanceResult.info,false);
				}
				break;
			case 21:
				dismissDialog();
				submitResult = (HttpResultSubmitOrderDomain) resultObj;
				// A reply that carries a user logs that user in by storing the user and token
				// before payment starts.
				if (submitResult.api_status == 1 && submitResult.data != null) {
					submitActions = submitResult.data.actions;
					UserDomain user = submitResult.data.user;

					String tokenid = submitResult.data.tokenid;
					if (user != null) {
						commDBDAO.insertUser(user);
						commDBDAO.saveToken(new AccountDomain(tokenid));
						AppState.isLoggedIn = true;
						AppState.token = submitResult.data.tokenid;
					}
					// 微信支付业务逻辑
					if (payWay == ActionConstants.payWayWechat && wxPayBroadcast != null) {
						wxPayBroadcast.setActions(submitActions);
					}
					PageNavigator.startPay(this, payWay, submitResult.data,
							mHandler);
				} else {
					showToast(submitResult.info);
					submitEnabled = true;
				}
				break;
			case 25:
				dismissDialog();
				HttpResultBalanceCenterDomain mobileResult = (HttpResultBalanceCenterDomain) resultObj;
				if (mobileResult.api_status == 1 && mobileResult.data != null) {
					bindData(mobileResult.data);
				} else {
					showProgress(false,mobileResult.info,false);
				}
				break;
			case 23:
				HttpResultDomain httpresult = (HttpResultDomain) resultObj;
				// After the code is sent, the button is disabled, the countdown starts and
				// checkout is refetched for that mobile; the progress dialog stays open until
				// request 25 dismisses it.
				if (httpresult.api_status == 1) {
					getCodeButton.setEnabled(false);
					startCountdown();
					requestBalanceCenterByMobile();
				}else{
					dismissDialog();
				}
				showToast(httpresult.info);
				
				break;
			default:
				break;
			}
		} else {
			// Failed checkout loads (100, 25) show the reload state; a failed submit (21)
			// re-enables the submit button.
			dismissDialog();
			if (100 == requesetCode) {
				showReload(false);
			}else if(25 == requesetCode){
				showReload(false);
			}else if(21 == requesetCode){
				submitEnabled = true;
			}
			PageNavigator.handleError(context, result, resultObj);
		}
	}

	/**
	 * Action opened by the delivery-fee icon; set on each bind.
	 */
	private ActionDomain distributionFeeAction;
}

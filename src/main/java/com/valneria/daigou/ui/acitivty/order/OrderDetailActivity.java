/*
 * Shows one order's details and offers the actions the server lists for it. The order action
 * passed in the intent supplies the URL that every detail load (request code 100) uses. Each
 * action button is shown only when its route is in the response. Clicks send follow-up requests
 * (11 delete, 12 refund, 13 pay, 14 buy again, 15 confirm), and handleHttpResult handles their
 * replies; a successful refund or confirm reloads the details. Payment results come back through a
 * broadcast receiver registered in onCreate or through onActivityResult. An unpaid order gets a
 * countdown timer, which is cancelled on pause and destroy and rebuilt on each reload from
 * onResume.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.util.TimeFormatter;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.http.service.order.HttpResultOrderDetailDomain;
import com.valneria.daigou.domain.http.service.order.HttpResultSubmitOrderDomain;
import com.valneria.daigou.domain.order.OrderGoodsDomain;
import com.valneria.daigou.domain.order.OrderStatusDomain;
import com.valneria.daigou.domain.profile.MyOrderDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.daigou.ui.dialog.DialogFactory;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.List;

public class OrderDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_left)
    Button leftButton;

    @ViewInject(R.id.tv_order_state)
    TextView orderStateView;
    @ViewInject(R.id.btn_to_opinion)
    Button opinionButton;
    @ViewInject(R.id.btn_to_call)
    Button callButton;

    @ViewInject(R.id.tv_remain_time)
    TextView remainTimeView;
    @ViewInject(R.id.ll_to_pay)
    LinearLayout payLayout;
    @ViewInject(R.id.btn_confirm)
    Button confirmButton;

    @ViewInject(R.id.btn_order_track)
    Button trackButton;
    @ViewInject(R.id.btn_buy_again)
    Button buyAgainButton;

    @ViewInject(R.id.ll_goods_list)
    LinearLayout goodsListLayout;
    @ViewInject(R.id.rl_caidai)
    View caidaiView;

    /**
     * Intent-supplied action whose href loads the detail (code 100). The same href is fetched
     * again after refund or confirm, and again on every resume.
     */
    ActionDomain orderAction;
    /**
     * Each action field below is looked up by route in bindOrderData. Null means the server did
     * not offer that action, and the matching button is hidden.
     */
    private ActionDomain deleteAction;
    private ActionDomain refundAction;
    /**
     * Used only when refundAction is absent: refund() posts to this href instead.
     */
    private ActionDomain refundFallbackAction;
    private ActionDomain trackAction;
    private ActionDomain payAction;
    private ActionDomain buyAgainAction;
    private ActionDomain confirmAction;
    private ActionDomain opinionAction;
    private Dialog cancelDialog;
    @ViewInject(R.id.tv_order_no)
    TextView orderNoView;
    @ViewInject(R.id.tv_name)
    TextView nameView;
    @ViewInject(R.id.tv_phonenum)
    TextView phoneView;
    @ViewInject(R.id.tv_address)
    TextView addressView;
    @ViewInject(R.id.tv_order_pay_type)
    TextView payTypeView;
    @ViewInject(R.id.tv_ship_time)
    TextView shipTimeView;
    @ViewInject(R.id.tv_goods_total_price)
    TextView goodsTotalView;
    @ViewInject(R.id.tv_run_fee)
    TextView runFeeView;
    @ViewInject(R.id.tv_discount_amount)
    TextView discountView;
    @ViewInject(R.id.tv_pay_text)
    TextView payTextView;
    @ViewInject(R.id.tv_order_price)
    TextView orderPriceView;
    @ViewInject(R.id.tv_order_time)
    TextView orderTimeView;

    @ViewInject(R.id.iv_warn)
    ImageView warnIconView;
    @ViewInject(R.id.tv_refund_msg)
    TextView refundMsgView;
    @ViewInject(R.id.ll_refund_msg)
    LinearLayout refundMsgLayout;

    private HttpResultSubmitOrderDomain submitResult;
    private CountDownTimer countDownTimer;
    private List<MyOrderDomain.OrderGoodsGroupDomain> goodsList;
    private List<ActionDomain> actions;
    /**
     * Computed once in loadData and shared by every goods image frame, so every thumbnail in the
     * list has the same square size.
     */
    private LinearLayout.LayoutParams goodsImageParams;

    /**
     * Set only inside bindOrderData. It stays null until the first detail load succeeds, so click
     * handlers that need it check for null first.
     */
    HttpResultOrderDetailDomain.DataDomain orderData;
    HttpResultOrderDetailDomain detailResult = null;

    /**
     * Passed to PageNavigator.startPay when a pay submission succeeds.
     */
    Handler mHandler = new OrderDetailMessageHandler(this);

    /**
     * True when the left button means "cancel order" (no delete action offered). Chosen in
     * bindOrderData and read in onClick to pick between the confirm dialog and an immediate
     * delete.
     */
    private boolean cancelMode = false;
    private PayResultReceiver payResultReceiver;
    /**
     * Captured from the order in pay() before request 13 is sent, because the response handler
     * needs it to start the right payment flow.
     */
    private int payWay;
    private Dialog callDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter(ActionConstants.wxPayResultAction);
        this.registerReceiver(payResultReceiver, filter);
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void onResume() {
        // Reloads the order every time the screen comes back, so state changed elsewhere (payment,
        // tracking, reviews) is shown and the countdown is rebuilt.
        onRetry();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(payResultReceiver);

        // The timer holds a reference to this activity; cancelling it stops ticks after the screen
        // is gone.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    class PayResultReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(ActionConstants.wxPayResultAction.equals(action)){
                // A missing extra falls back to -1, so only an explicit 0 counts as success;
                // anything else, including no code, shows failure.
                int code = intent.getIntExtra("result_code", -1);
                if(code==0){
                    showPaySuccess();
                }else {
                    showPayFailure();
                }

            }

        }

    }

    private void initTitle(){
        PageNavigator.setTitleWithBack(this, "订单详情", null);
    }

    @Override
    protected boolean shouldLoadData() {
        // Without an order action there is no URL to load, so the screen closes and tells the base
        // class to skip loading.
        orderAction = (ActionDomain) getIntent().getSerializableExtra(AppState.actionDomainExtra);
        if(orderAction==null){
            finish();
            return false;
        }

        return true;
    }

    @Override
    protected void loadData() {
        initTitle();
        // Tiles the stripe bitmap in both directions so it fills the view at any size.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.bj_caitiao_android);
        BitmapDrawable bmpDraw = new BitmapDrawable(bm);
        bmpDraw.setTileModeXY(Shader.TileMode.REPEAT , Shader.TileMode.REPEAT);
        bmpDraw.setDither(true);
        caidaiView.setBackgroundDrawable(bmpDraw);

        int screenWidth = ViewTool.getWidth(this);
        int margin = ViewTool.dip2px(context, 10);
        // Fits four square thumbnails per row, each with a right margin. Example: 1080px screen
        // with a 30px margin gives (1050/4)-30 = 262-30 = 232px, and four of 232+30 take 1048px.
        int imgWidth = (screenWidth - margin)/4-margin;
        goodsImageParams = new LinearLayout.LayoutParams(imgWidth,imgWidth);
        goodsImageParams.setMargins(0, 0, margin, 0);
    }
    /**
     * Called at the end of each bind. Setting the same listener again on a reload just replaces
     * it.
     */
    private void bindClickListeners() {
        leftButton.setOnClickListener(this);
        buyAgainButton.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        opinionButton.setOnClickListener(this);
        callButton.setOnClickListener(this);

        trackButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }
    /**
     * Builds one goods row from list[index] and appends it to view. A null entry adds nothing, and
     * index must lie within the list or get throws.
     */
    public void addGoodsItem(ViewGroup view,List<OrderGoodsDomain> list,int index) {
        OrderGoodsDomain domain = list.get(index);
        if (domain != null) {

            View itemView = inflater.inflate(R.layout.item_order_goods_single, null);
            ImageView goodsImageView = (ImageView) itemView.findViewById(R.id.iv_goods_imge);
            ImageView presaleTagView = (ImageView) itemView.findViewById(R.id.iv_tag_presale);
            TextView goodsNameView = (TextView) itemView.findViewById(R.id.tv_goods_name);
            TextView goodsNumberView = (TextView) itemView.findViewById(R.id.tv_goods_num);
            TextView goodsPriceView = (TextView) itemView.findViewById(R.id.tv_goods_price);
            View imageFrameView = itemView.findViewById(R.id.fl_goods_image);
            TextView goodsLabelView = (TextView) itemView.findViewById(R.id.tv_goods_label);
            View stockoutView = itemView.findViewById(R.id.fl_stockout);
            View freeView = itemView.findViewById(R.id.iv_goods_free);

            itemView.setBackgroundResource(R.drawable.list_item_selector_xml);
            goodsNameView.setText(domain.goods_name);
            goodsNumberView.setText("数量："+domain.goods_number);
            goodsPriceView.setText("￥"+domain.price);
            if (domain.is_presale ==1) {// 是否是预售商品
                presaleTagView.setVisibility(View.VISIBLE);
            }else {
                presaleTagView.setVisibility(View.GONE);
            }
            if(domain.is_stockout==1){
                stockoutView.setVisibility(View.VISIBLE);
                // The stock-out frame drawable is set only in this branch; each row is freshly
                // inflated, so a non-stock-out row keeps its layout default.
                imageFrameView.setBackgroundResource(R.drawable.shape_image_frame_xml);
            }else{
                stockoutView.setVisibility(View.GONE);
            }
            if(domain.is_free==1){
                freeView.setVisibility(View.VISIBLE);
            }else {
                freeView.setVisibility(View.GONE);
            }
            // Types 1, 2 and 4 show the activity label on yellow, green and red backgrounds. Type
            // 4 shows it only when the item is not free, so the free badge and this label never
            // appear together. Other types leave the label as the layout defines it.
            switch (domain.activity_type) {
                case 1:
                    goodsLabelView.setText(domain.activity_text+"" );
                    goodsLabelView.setBackgroundColor(0xffe9d001);
                    goodsLabelView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    goodsLabelView.setText(domain.activity_text+"");
                    goodsLabelView.setBackgroundColor(0xff8acf41);
                    goodsLabelView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    if (domain.is_free != 1) {
                        goodsLabelView.setText(domain.activity_text+"" );
                        goodsLabelView.setBackgroundColor(0xffff644f);
                        goodsLabelView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            // Shared params give every image frame the square size computed in loadData.
            imageFrameView.setLayoutParams(goodsImageParams);
            // With no picture, the image view keeps whatever the layout shows.
            if (domain.picture != null) {
                bitmapUtils.display(goodsImageView, domain.picture.src);
            }

            itemView.setOnClickListener(new OrderGoodsActionClickListener(this, domain));

            view.addView(itemView);
        }
    }
    @Override
    protected void onRetry() {
        // Closes any open cancel or call dialog so it cannot act on an order that is being
        // reloaded.
        if(cancelDialog!=null && cancelDialog.isShowing()){
            cancelDialog.dismiss();
        }
        if(callDialog!=null && callDialog.isShowing()){
            callDialog.dismiss();
        }
        showReload(true);
        // Request code 100 routes the response to bindOrderData via handleHttpResult.
        HttpRequester.get(HttpResultOrderDetailDomain.class, orderAction.href, this, 100);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
    }

    protected void bindOrderData(){
        // Called only from the code-100 branch after api_status 1 and non-null data. Each field is
        // read from this response.
        orderData = detailResult.data;
        actions = detailResult.data.actions;
        if(orderData!=null){
            refundAction = ActionConstants.findActionByRel(actions, ActionConstants.cancelOrderRoute);
            deleteAction = ActionConstants.findActionByRel(actions,ActionConstants.deleteOrderRoute);
            refundFallbackAction = ActionConstants.findActionByRel(actions, ActionConstants.returnedOrderRoute);
            payAction = ActionConstants.findActionByRel(actions, ActionConstants.payingOrderRoute);
            buyAgainAction = ActionConstants.findActionByRel(actions, ActionConstants.buyAgainRoute);
            trackAction = ActionConstants.findActionByRel(actions, ActionConstants.orderTrackRoute);
            confirmAction = ActionConstants.findActionByRel(actions, ActionConstants.confirmReceivesRoute);
            opinionAction = ActionConstants.findActionByRel(actions, ActionConstants.orderGoodsListRoute);

            // Delete takes precedence over cancel. Example: with both delete and refund routes
            // present, the button reads "删除订单" and cancelMode is false. With only a refund route
            // it reads "取消订单" and cancelMode is true.
            if(refundAction!=null || refundFallbackAction!=null || deleteAction!=null){
                if(deleteAction!=null){
                    leftButton.setText("删除订单");
                    cancelMode = false;
                }else {
                    leftButton.setText("取消订单");
                    cancelMode = true;
                }
                leftButton.setVisibility(View.VISIBLE);
            }else {
                leftButton.setVisibility(View.GONE);
            }

            if(payAction!=null){
                payLayout.setVisibility(View.VISIBLE);
            }else{
                payLayout.setVisibility(View.GONE);
            }

            if(buyAgainAction!=null){
                buyAgainButton.setVisibility(View.VISIBLE);
            }else {
                buyAgainButton.setVisibility(View.GONE);
            }

            if(trackAction!=null){
                trackButton.setVisibility(View.VISIBLE);
            }else {
                trackButton.setVisibility(View.GONE);
            }

            if(confirmAction!=null){
                confirmButton.setVisibility(View.VISIBLE);
            }else {
                confirmButton.setVisibility(View.GONE);
            }

            if(opinionAction!=null){
                opinionButton.setVisibility(View.VISIBLE);
            }else {
                opinionButton.setVisibility(View.GONE);
            }

            // Status 1 shows a payment countdown. end_time is in seconds and converted to
            // milliseconds; 0 shows 00:00 and starts no timer. Any previous timer is cancelled
            // first, so two never run at once and none runs on for an order no longer unpaid.
            if(countDownTimer!=null){
                // Only cancelled, not nulled. The old reference is replaced just when status is 1
                // with a non-zero end time.
                countDownTimer.cancel();
            }
            if(orderData.order_status!=null && orderData.order_status.status_value==1){
                if(orderData.end_time!=0){
                    countDownTimer = new OrderCountdownTimer(this,orderData.end_time*1000, 1000).start();
                }else {
                    remainTimeView.setText(TimeFormatter.formatMinuteSecond(0));
                }
            }

            // Status -4 shows the warning icon and the customer-service call button, and greys the
            // notice text. Every other status hides both.
            if(orderData.order_status!=null && orderData.order_status.status_value == -4){
                warnIconView.setVisibility(View.VISIBLE);
                callButton.setVisibility(View.VISIBLE);
                refundMsgView.setTextColor(getResources().getColor(R.color.grey));
            }else {//其他状态
                warnIconView.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
                //隐藏客服电话
            }
            //订单提示信息
            if(orderData.notice_info!=null
                    && !"".equals(orderData.notice_info.trim())){
                refundMsgView.setText(orderData.notice_info);
                refundMsgView.setVisibility(View.VISIBLE);
                refundMsgLayout.setVisibility(View.VISIBLE);
            }else {
                refundMsgLayout.setVisibility(View.GONE);
            }

            orderNoView.setText(orderData.order_no+"");
            OrderStatusDomain orderStatus = orderData.order_status;
            String statusText = "";
            if(orderStatus!=null){
                // Wraps the status text in a font tag with the server-given color, which
                // Html.fromHtml renders. A missing status renders as empty text.
                statusText = new StringBuilder().append("<font color='")
                        .append(orderStatus.color).append("'>")
                        .append(orderStatus.text).append("</font>").toString();
            }
            orderStateView.setText(Html.fromHtml(statusText));
            if(orderData.address!=null){
                nameView.setText(orderData.address.name);
                phoneView.setText(orderData.address.mobile+"");
                // Area and street address are joined with no separator.
                addressView.setText(orderData.address.area+""+orderData.address.address);
            }
            // Assumes pay_way is present in every successful detail response; pay() reads it too.
            payTypeView.setText(orderData.pay_way.title);
            shipTimeView.setText(orderData.distribution_time);
            goodsTotalView.setText("￥"+orderData.total_price);
            runFeeView.setText("￥"+orderData.distribution_fee);
            // The discount is shown as a negative amount, e.g. 5 becomes "￥-5".
            discountView.setText("￥-"+orderData.discount_amount);
            // With no label text, the pay label keeps the text from its layout.
            if(!TextUtils.isEmpty(orderData.pay_price_text)){
                payTextView.setText(orderData.pay_price_text+":");
            }
            orderPriceView.setText("￥"+orderData.payed_price);

            orderTimeView.setText("下单时间: "+orderData.create_time);
            goodsList = orderData.goods_list;
            if(goodsList!=null && goodsList.size()>0){
                // Clears the rows from an earlier bind so a reload does not append duplicate
                // groups.
                goodsListLayout.removeAllViews();


                if(goodsList!=null){
                    for (MyOrderDomain.OrderGoodsGroupDomain groupDomain : goodsList) {
                        addGoodsGroup(groupDomain);
                    }
                }
            }
            bindClickListeners();
        }
    }

    /**
     * Inflates one store group (title, goods rows, remark) and appends it to goodsListLayout, so
     * groups appear in response order.
     */
    private void addGoodsGroup(MyOrderDomain.OrderGoodsGroupDomain groupDomain) {
        if(groupDomain!=null){
            List<OrderGoodsDomain> goodsList = groupDomain.goodsList;
            String groupName = groupDomain.store_name;
            View groupView = inflater.inflate(R.layout.item_order_goods_group,null);
            TextView groupNameView = (TextView) groupView.findViewById(R.id.tv_group_name);
            TextView remarksView = (TextView) groupView.findViewById(R.id.tv_remarks);

            LinearLayout remarksLayout = (LinearLayout) groupView.findViewById(R.id.ll_remarks);
            LinearLayout groupTitleLayout = (LinearLayout) groupView.findViewById(R.id.ll_group_title);
            ViewGroup goodsListViewGroup = (ViewGroup) groupView.findViewById(R.id.ll_goods_list);
            if(!TextUtils.isEmpty(groupName)){
                groupTitleLayout.setVisibility(View.VISIBLE);
                groupNameView.setText(groupName);
            }else{
                groupTitleLayout.setVisibility(View.GONE);
            }

            // The title row gets its click listener even when it is hidden for an empty store
            // name.
            groupTitleLayout.setOnClickListener(new OrderGroupActionClickListener(this,groupDomain));
            if(goodsList!=null && goodsList.size()>0){
                goodsListViewGroup.removeAllViews();
                for(int i = 0;i<goodsList.size();i++){
                    addGoodsItem(goodsListViewGroup, goodsList, i);
                }

            }
            // The remark row is shown only when the group has a non-empty remark.
            remarksLayout.setVisibility(TextUtils.isEmpty(groupDomain.remark)?View.GONE:View.VISIBLE);
            remarksView.setText(groupDomain.remark);

            goodsListLayout.addView(groupView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is dropped here and rebuilt when onResume reloads and rebinds, so the
        // remaining time comes from the server's end_time, not from a paused local count.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Cancelling first asks for confirmation; OrderRefundClickListener handles "是".
                // The return stops the delete path below from running.
                if (cancelMode) {
                    cancelDialog = DialogFactory.showOrderCancelDialog(this
                            , "取消订单后，相关赠品与促销优惠将一并取消，是否继续?"
                            , "是"
                            , "否"
                            , new OrderRefundClickListener(this)
                            , null);
                    return;
                }

                // Deleting sends request 11 at once, with no confirmation dialog.
                if (deleteAction != null) {
                    showDialog();
                    HttpRequester.get(HttpResultDomain.class, deleteAction.href, this, 11);
                }
                break;
            case R.id.ll_to_pay:
                pay(payAction);
                break;
            case R.id.btn_order_track:
                Intent trackIntent = new Intent(context, OrderTrackActivity.class);
                trackIntent.putExtra(AppState.actionDomainExtra, trackAction);
                IntentTool.startActivity(context, trackIntent);

                break;
            case R.id.btn_buy_again:
                buyAgain();
                break;
            case R.id.btn_confirm:
                showDialog();
                // Reachable only while the confirm button is visible, and bindOrderData shows it
                // only when confirmAction is non-null.
                HttpRequester.get(HttpResultDomain.class, confirmAction.href, this, 15);
                break;
            case R.id.btn_to_opinion:
                Intent intent = new Intent(context,OrderToOpinionActivity.class);
                intent.putExtra(AppState.actionDomainExtra,opinionAction);
                IntentTool.startActivity(context, intent);
                break;
            case R.id.btn_to_call:
                // The call dialog needs the service hours from a loaded order, so the click does
                // nothing before the first successful load.
                if(orderData!=null){
                    callDialog = DialogFactory.showCallServiceDialog(this, orderData.service_time, new ServiceCallDialogCallback(this), null);
                }

                break;
        }
    }

    /**
     * Does nothing before data or without the action. If any item in any group is presale, the
     * action goes to the checkout screen with the buy-again flag; otherwise request 14 adds the
     * goods to the cart directly.
     */
    protected void buyAgain() {
        if(goodsList==null){
            return;
        }
        if(buyAgainAction==null){
            return;
        }
        boolean hasPresale = false;
        for(MyOrderDomain.OrderGoodsGroupDomain groupDomain : goodsList){
            if(groupDomain==null || groupDomain.goodsList==null){
                continue;
            }
            for(OrderGoodsDomain goodsDomain:groupDomain.goodsList){
                if(goodsDomain!=null && goodsDomain.is_presale==1)
                    hasPresale = true;
            }

        }
        if(hasPresale){
            Intent intent = new Intent(this,BalanceCenterActivity.class);
            intent.putExtra("extra_buy_again", true);
            intent.putExtra(AppState.actionDomainExtra, buyAgainAction);
            IntentTool.startActivity(this, intent);

        } else {
            showDialog();
            HttpRequester.get(HttpResultDomain.class, buyAgainAction.href, this, 14);
        }

    }

    /**
     * The cancel route is sent as GET; the returned-order route is used only when the cancel route
     * is missing and is sent as POST with no body. Both use code 12, so the reply is handled the
     * same way.
     */
    final void refund() {
        if(refundAction!=null){
            showDialog();
            HttpRequester.get(HttpResultDomain.class, refundAction.href, this, 12);
        }else if(refundFallbackAction!=null){
            showDialog();
            HttpRequester.post(HttpResultDomain.class, refundFallbackAction.href, null,this, 12);
        }
    }

    /**
     * payWay must be stored before the request, because the code-13 reply uses it to choose the
     * payment flow.
     */
    public void pay(ActionDomain payAction) {
        if(payAction!=null){
            payWay = orderData.pay_way.value;
            showDialog();
            HttpRequester.get(HttpResultSubmitOrderDomain.class, payAction.href, this, 13);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-empty "pay_result" decides success, compared case-insensitively with "success";
        // any other value is failure. Results without it go to the base class, and a null intent
        // is ignored.
        if(data!=null){
            Bundle extras = data.getExtras();
            String result = extras == null ? null : extras.getString("pay_result");
            if(!TextUtils.isEmpty(result)){
                if(result.equalsIgnoreCase("success")){
                    showPaySuccess();
                }else
                {
                    showPayFailure();
                }
            }else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    /**
     * Both outcomes only show a toast; the order itself is refreshed by the reload in onResume.
     */
    final void showPaySuccess() {
        showToast("支付成功");
    }
    final void showPayFailure() {
        showToast("支付失败");
    }
    @Override
    public void handleHttpResult(int type, int reqType, Object httpData) {
        // Progress and dialog are cleared for every response before branching, including failures.
        hideProgress();
        dismissDialog();
        // Type 1 means the request succeeded; api_status then holds the server's verdict, and info
        // is toasted in most branches.
        if (type == 1) {
            switch (reqType) {
                case 11:// delete order
                    HttpResultDomain deleteResult = (HttpResultDomain) httpData;
                    // A successful delete closes the screen; the info message is toasted either
                    // way.
                    if(deleteResult.api_status==1){
                        finish();
                    }
                    showToast(deleteResult.info);
                    break;
                case 12://refund
                    HttpResultDomain refundResult = (HttpResultDomain) httpData;
                    if(refundResult.api_status==1){
                        // After a refund the order is reloaded so the buttons and status match its
                        // new state.
                        showDialogWithCancel(false);
                        HttpRequester.get(HttpResultOrderDetailDomain.class, orderAction.href, this, 100);
                    }
                    showToast(refundResult.info);
                    break;
                case 13:// pay submit 提交用于支付的订单
                    submitResult = (HttpResultSubmitOrderDomain) httpData;
                    // Payment starts only when the submission succeeded and returned data;
                    // otherwise the server message is shown.
                    if(submitResult.api_status==1&&submitResult.data!=null){
                        PageNavigator.startPay(this,payWay,submitResult.data, mHandler);
                    }else{
                        showToast(submitResult.info);
                    }
                    break;
                case 14: // 再次购买
                    HttpResultDomain buyAgainResult = (HttpResultDomain) httpData;
                    // On success, opens the main tabs on the cart and closes this screen.
                    if(buyAgainResult.api_status==1){
                        Intent intent = new Intent(context,MainTabActivity.class);
                        intent.putExtra(AppState.startActivityExtra,AppState.toCartExtra);
                        IntentTool.startActivity(context,intent);
                        finish();
                    }
                    showToast(buyAgainResult.info);
                    break;
                case 15://confirm order
                    HttpResultDomain confirmResult = (HttpResultDomain) httpData;
                    if(confirmResult.api_status==1){
                        showDialogWithCancel(false);
                        HttpRequester.get(HttpResultOrderDetailDomain.class, orderAction.href, this, 100);
                    }
                    showToast(confirmResult.info);
                    break;
                case 100: //bind data
                    detailResult = (HttpResultOrderDetailDomain) httpData;
                    // A failed or empty load switches the page to its reload state instead of
                    // binding.
                    if(detailResult.api_status==1&& detailResult.data!=null){
                        bindOrderData();
                    }else {
                        showReload(false);
                    }
                    showToast(detailResult.info);
                    break;
            }
        } else {
            // Only the detail load changes the page's reload state; failures of the action
            // requests are left to handleError.
            if(reqType==100){
                showReload(false);
            }
            PageNavigator.handleError(context,type,httpData);
        }

    }



}

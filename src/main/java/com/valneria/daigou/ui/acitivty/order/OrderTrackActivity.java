/*
 * Shows an order's tracking page: a summary of the order's goods above a timeline of tracking
 * entries. shouldLoadData takes the action from the intent, and loadData sets the title, starts a
 * GET to the action's href and wires the summary tap. handleHttpResult stores the reply in
 * trackResult; on success, bindOrderInfo fills either a single goods row or a strip of thumbnails,
 * then the timeline or an empty view. OrderTrackClickListener reads order_info, so summary taps do
 * nothing until a reply with order info has been bound.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.http.service.order.HttpResultOrderTrackDomain;
import com.valneria.daigou.domain.order.OrderGoodsDomain;
import com.valneria.daigou.domain.order.OrderInfoDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.List;

public class OrderTrackActivity extends BaseFragmentActivity {

    /**
     * Its href is the tracking URL. onRetry needs it non-null, and shouldLoadData ensures that.
     */
    private ActionDomain action;
    /**
     * Left package-visible so OrderTrackClickListener can read it. It is null until a successful
     * reply carrying order info is bound.
     */
    OrderInfoDomain order_info;
    private List<OrderGoodsDomain> goodsList;
    private List<HttpResultOrderTrackDomain.DataDomain.TrackDomain> trackList;
    /**
     * One square size shared by every thumbnail in the strip. bindMoreGoods sets it before any
     * call to addGoodsImage uses it.
     */
    private LinearLayout.LayoutParams goodsLayoutParams;
    /**
     * The last reply received. bindOrderInfo reads it, so it must be assigned first.
     */
    private HttpResultOrderTrackDomain trackResult;
    @ViewInject(R.id.ll_empty)
    private LinearLayout emptyLayout;
    @ViewInject(R.id.ll_order)
    private LinearLayout orderLayout;
    @ViewInject(R.id.ll_goods_single)
    private LinearLayout singleGoodsLayout;
    @ViewInject(R.id.ll_goods_more)
    private LinearLayout moreGoodsLayout;
    @ViewInject(R.id.fl_stockout)
    private FrameLayout stockoutLayout;
    @ViewInject(R.id.fl_goods_image)
    private FrameLayout goodsImageFrame;
    @ViewInject(R.id.tv_count)
    private TextView goodsCountView;
    @ViewInject(R.id.iv_goods_imge)
    private ImageView goodsImageView;
    @ViewInject(R.id.iv_tag_presale)
    private ImageView presaleTagView;
    @ViewInject(R.id.tv_goods_name)
    private TextView goodsNameView;
    @ViewInject(R.id.tv_goods_num)
    private TextView goodsNumView;
    @ViewInject(R.id.tv_goods_price)
    private TextView goodsPriceView;
    @ViewInject(R.id.listview)
    private ListView listView;

    /**
     * If there is no action extra, returns false and finishes the activity, since nothing could be
     * requested.
     */
    @Override
    protected boolean shouldLoadData() {
        boolean result = true;
        action = (ActionDomain) getIntent().getSerializableExtra(AppState.actionDomainExtra);
        if (action == null) {
            result = false;
            finish();
        }
        return result;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_track);
    }

    /**
     * The summary listener is attached after the request starts. A tap before the reply lands
     * finds order_info null and does nothing.
     */
    @Override
    protected void loadData() {
        setActionBarTitle();
        onRetry();
        orderLayout.setOnClickListener(new OrderTrackClickListener(this));
    }

    /**
     * 设置标题
     */
    private void setActionBarTitle() {
        PageNavigator.setTitleWithBack(this, "订单跟踪", null);
    }

    /**
     * Also serves as the reload action. It calls showReload(true) before each request, and
     * handleHttpResult calls showReload(false) on failure.
     */
    @Override
    protected void onRetry() {
        showReload(true);
        // The response comes back in handleHttpResult, tagged with ORDER_TRACK.
        HttpRequester.get(HttpResultOrderTrackDomain.class, action.href, this, ORDER_TRACK);
    }

    /**
     * Returns at once when the reply has no data. With exactly one goods item it shows the single
     * row. With two or more it shows the count label and the thumbnail strip. With none, neither
     * goods layout's visibility is touched. The count label shows order_info.goods_number rather
     * than the list size.
     */
    protected void bindOrderInfo() {
        if (trackResult.data == null) {
            return;
        }
        order_info = trackResult.data.order_info;
        trackList = trackResult.data.tracklist;
        if (order_info != null) {
            int goodsTotalNumber = order_info.goods_number;
            goodsList = order_info.goods_list;
            int goodsCount = 0;
            if (goodsList != null) {
                goodsCount = goodsList.size();
            }
            if (goodsCount == 1) {
                bindSingleGoods();
                singleGoodsLayout.setVisibility(View.VISIBLE);
                moreGoodsLayout.setVisibility(View.GONE);
                goodsCountView.setVisibility(View.GONE);
            } else if (goodsCount > 1) {
                goodsCountView.setText("共" + goodsTotalNumber + "件");
                goodsCountView.setVisibility(View.VISIBLE);
                singleGoodsLayout.setVisibility(View.GONE);
                moreGoodsLayout.setVisibility(View.VISIBLE);
                bindMoreGoods();
            }
        }
        // A null or empty track list hides the list and shows the empty layout. Otherwise a new
        // TrackAdapter is set.
        if (trackList == null || trackList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new TrackAdapter());
        }
    }

    /**
     * Fills the single row from the first goods item. is_stockout and is_presale each show their
     * overlay only when equal to 1, and the image loads only when a picture is present.
     */
    private void bindSingleGoods() {
        OrderGoodsDomain orderGoods = goodsList.get(0);
        if (orderGoods.is_stockout == 1) {
            stockoutLayout.setVisibility(View.VISIBLE);
        } else {
            stockoutLayout.setVisibility(View.GONE);
        }
        if (orderGoods.is_presale == 1) {
            presaleTagView.setVisibility(View.VISIBLE);
        } else {
            presaleTagView.setVisibility(View.GONE);
        }
        goodsImageFrame.setBackgroundResource(R.drawable.shape_image_frame_xml);
        goodsCountView.setVisibility(View.GONE);
        goodsNameView.setText(orderGoods.goods_name);
        goodsNumView.setText("数量:" + orderGoods.goods_number);
        goodsPriceView.setText("￥" + orderGoods.price);
        if (orderGoods.picture != null) {
            bitmapUtils.display(goodsImageView, orderGoods.picture.src);
        }
    }

    /**
     * Each thumbnail is a square a quarter of the strip's width after 30dp is taken off, with a
     * 10dp right margin. If 30dp comes to 90px, a 1080px strip gives (1080 - 90) / 4 = 247px
     * squares.
     */
    private void bindMoreGoods() {

        int width = (moreGoodsLayout.getWidth() - ViewTool.dip2px(this.context, 30.0F)) / 4;
        goodsLayoutParams = new LinearLayout.LayoutParams(width, width);
        goodsLayoutParams.setMargins(0, 0, ViewTool.dip2px(this.context, 10.0F), 0);
        int count = goodsList.size();
        // At most the first three images come from this loop. A fourth is added only when there
        // are exactly four items, and more than four adds a "more" marker instead. So 4 items show
        // 4 images, and 6 items show 3 images plus the marker.
        for (int index = 0; index < count; index++) {
            if (index < 3) {
                addGoodsImage(index);
            }
        }
        if (count == 4) {
            addGoodsImage(3);
        }
        if (count > 4) {
            ImageView moreImageView = new ImageView(context);
            moreImageView.setImageResource(R.drawable.point_more);
            moreGoodsLayout.addView(moreImageView);
        }
    }

    /**
     * Inflates one thumbnail for the goods item at position and adds it to the strip with
     * goodsLayoutParams; a null entry is skipped. The locals shadow the single-row fields of the
     * same names, so only the new item view is changed.
     */
    protected void addGoodsImage(int position) {
        OrderGoodsDomain orderGoods = goodsList.get(position);
        if (orderGoods == null) {
            return;
        }
        View itemView = inflater.inflate(R.layout.item_goods_image, null);
        ImageView goodsImageView = (ImageView) itemView.findViewById(R.id.iv_goods_imge);
        ImageView presaleImageView = (ImageView) itemView.findViewById(R.id.iv_tag_presale);
        FrameLayout goodsImageLayout = (FrameLayout) itemView.findViewById(R.id.fl_goods_image);
        FrameLayout stockoutLayout = (FrameLayout) itemView.findViewById(R.id.fl_stockout);

        goodsImageLayout.setBackgroundResource(R.drawable.shape_image_frame_xml);
        if (orderGoods.is_stockout == 1) {
            stockoutLayout.setVisibility(View.VISIBLE);
        } else {
            stockoutLayout.setVisibility(View.GONE);
        }
        if (orderGoods.is_presale == 1) {
            presaleImageView.setVisibility(View.VISIBLE);
        } else {
            presaleImageView.setVisibility(View.GONE);
        }

        if (orderGoods.picture != null) {
            bitmapUtils.display(goodsImageView, orderGoods.picture.src);
        }
        moreGoodsLayout.addView(itemView, goodsLayoutParams);
    }

    /**
     * Reads trackList directly. It is set as the adapter only after trackList has been checked to
     * be non-empty.
     */
    class TrackAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return trackList.size();
        }

        @Override
        public Object getItem(int position) {
            return trackList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HttpResultOrderTrackDomain.DataDomain.TrackDomain track = trackList.get(position);
            TrackHolder holder;
            // A row is reused only when it carries a TrackHolder tag. Otherwise a new row is
            // inflated and its views are injected into a fresh holder.
            if (convertView != null && convertView.getTag() != null) {
                holder = (TrackHolder) convertView.getTag();
            } else {
                holder = new TrackHolder();
                convertView = inflater.inflate(R.layout.item_order_track, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            }

            // The first row hides the line above its point and the last row hides the line below,
            // so the timeline starts and ends on a point. A single entry hides both lines.
            if (position == 0) {
                holder.lineTop.setVisibility(View.INVISIBLE);
            } else {
                holder.lineTop.setVisibility(View.VISIBLE);
            }
            if (position == getCount() - 1) {
                holder.lineBottom.setVisibility(View.INVISIBLE);
            } else {
                holder.lineBottom.setVisibility(View.VISIBLE);
            }

            // The entry whose status is "current" gets the highlighted point and disabled info
            // text; every other entry gets the normal point and enabled text. Both branches set
            // each state, so a recycled row never keeps another entry's look.
            if ("current".equals(track.status)) {
                holder.pointIcon.setImageResource(R.drawable.point_h);
                holder.infoText.setEnabled(false);
            } else {
                holder.pointIcon.setImageResource(R.drawable.point_n);
                holder.infoText.setEnabled(true);
            }

            // Title and extended text are each wrapped in a font tag using their own colour and
            // then joined. A part with null or empty text adds nothing, so an entry with neither
            // part shows blank info.
            String titleHtmlText = "";
            String extHtmlText = "";

            if (track.title != null && !TextUtils.isEmpty(track.title.text)) {
                titleHtmlText = "<font color='" + track.title.color + "'>" + track.title.text + "</font>";
            }
            if (track.extended_text != null && !TextUtils.isEmpty(track.extended_text.text)) {
                extHtmlText = "<font color='" + track.extended_text.color + "'>" + track.extended_text.text + "</font>";
            }
            // With no descript, dateText is cleared, so a recycled row shows no other entry's date.
            if (track.descript != null && !TextUtils.isEmpty(track.descript.text)) {
                String htmlText = "<font color='" + track.descript.color + "'>" + track.descript.text + "</font>";
                holder.dateText.setText(Html.fromHtml(htmlText));
            } else {
                holder.dateText.setText("");
            }
            String infoHtmlText = titleHtmlText + extHtmlText;
            holder.infoText.setText(Html.fromHtml(infoHtmlText));
            return convertView;
        }

        /**
         * Views of one timeline row, filled by ViewUtils.inject from their ViewInject ids.
         */
        class TrackHolder {
            @ViewInject(R.id.iv_point)
            ImageView pointIcon;
            @ViewInject(R.id.line_top)
            View lineTop;
            @ViewInject(R.id.line_bottom)
            View lineBottom;
            @ViewInject(R.id.tv_info)
            TextView infoText;
            @ViewInject(R.id.tv_date)
            TextView dateText;
        }
    }

    /**
     * Tag sent with the tracking request and matched when the reply comes back.
     */
    private static final int ORDER_TRACK = 100;

    /**
     * Progress and dialog are cleared on every result. Only ORDER_TRACK failures switch to the
     * reload state before the general error handling.
     */
    @Override
    public void handleHttpResult(int resultState, int actionType, Object result) {
        hideProgress();
        dismissDialog();
        // A resultState of 1 takes the reply path. There, api_status 1 binds the data, and any
        // other value shows the reload state with the server's info text.
        if (resultState == 1) {
            switch (actionType) {
                case ORDER_TRACK:
                    trackResult = (HttpResultOrderTrackDomain) result;
                    if (trackResult.api_status == 1) {
                        bindOrderInfo();
                    } else {
                        showReload(false);
                        showToast(trackResult.info);
                    }
                    break;
            }
        } else {
            if (actionType == ORDER_TRACK) {
                showReload(false);
            }
            PageNavigator.handleError(context, resultState, result);
        }
    }
}

/*
 * Response wrapper for the detail of one order: HttpResultDomain plus a DataDomain with status,
 * amounts, timing, goods groups, payment way, address, service contact and actions. Goods groups
 * reuse MyOrderDomain.OrderGoodsGroupDomain, so the detail and the order list share that element
 * type. Nothing here computes or checks values; the classes only hold the values and print them.
 */
package com.valneria.daigou.domain.http.service.order;

import com.valneria.daigou.domain.order.OrderStatusDomain;
import com.valneria.daigou.domain.order.PayTypeDomain;
import com.valneria.daigou.domain.profile.AddressDomain;
import com.valneria.daigou.domain.profile.MyOrderDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultOrderDetailDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain         data;

    @Override
    public String toString() {
        return "HttpResultMyOrderDomain [data=" + data + "]";
    }

    /**
     * Inner, not static: each instance is bound to an enclosing HttpResultOrderDetailDomain and is
     * serialized together with it.
     */
    public class DataDomain implements Serializable {

        private static final long                  serialVersionUID = 1L;

        public String                              order_no;
        public OrderStatusDomain                   order_status;
        /**
         * Price fields are strings, so any comparison or sum has to parse them first.
         */
        public String                              total_price;
        public String                              payed_price;
        public String                              refund_price;
        public String                              distribution_fee;
        /**
         * end_time is the only time held as a long, while distribution_time and create_time are
         * strings; end_time stays 0 unless assigned.
         */
        public long                                end_time;
        public String                              distribution_time;
        public String                              create_time;
        public String                              postscript;
        public List<MyOrderDomain.OrderGoodsGroupDomain> goods_list;
        /**
         * A primitive, so it reads 0 rather than null when never set.
         */
        public int                                 goods_number;
        public PayTypeDomain                       pay_way;
        public AddressDomain                       address;
        public String                              service_phone;
        public String                              service_time;
        public String                              discount_amount;
        public List<ActionDomain>                  actions;
        public String                              pay_price_text;
        public String                              notice_info;
        /**
         * Prints sixteen of the twenty fields; postscript, discount_amount, pay_price_text and
         * notice_info do not appear.
         */
        @Override
        public String toString() {
            return "DataDomain [order_no=" + order_no + ", order_status=" + order_status + ", total_price=" + total_price + ", payed_price="
                    + payed_price + ", refund_price=" + refund_price + ", distribution_fee=" + distribution_fee + ", goods_number="
                    + goods_number + ", pay_way=" + pay_way + ", end_time=" + end_time + ", distribution_time=" + distribution_time
                    + ", create_time=" + create_time + ", goods_list=" + goods_list + ", actions=" + actions + ", address=" + address
                    + ", service_phone=" + service_phone + ", service_time=" + service_time + "]";
        }

    }
}

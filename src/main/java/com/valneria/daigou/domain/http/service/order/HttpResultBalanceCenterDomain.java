/*
 * Response wrapper for a checkout summary: HttpResultDomain plus a DataDomain holding prices,
 * address, goods groups, delivery fee and area, payment ways, actions, coupons and dates. Both
 * class levels are plain holders with public fields and no logic beyond toString.
 */
package com.valneria.daigou.domain.http.service.order;

import com.valneria.daigou.domain.area.DistrictAreaDomain;
import com.valneria.daigou.domain.base.GoodsGroupDomain;
import com.valneria.daigou.domain.order.DateDomain;
import com.valneria.daigou.domain.order.PayTypeDomain;
import com.valneria.daigou.domain.profile.AddressDomain;
import com.valneria.daigou.domain.profile.CouponDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultBalanceCenterDomain extends HttpResultDomain implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
     * so adding a field does not by itself stop older serialized forms from being read.
     */
    private static final long serialVersionUID = 1L;
    public DataDomain         data;

    @Override
    public String toString() {
        return "HttpResultMyOrderDomain [data=" + data + "]";
    }

    /**
     * DataDomain is a non-static inner class, so each instance holds a hidden reference to an
     * enclosing HttpResultBalanceCenterDomain, must be created through one, and serializes that
     * outer object along with itself.
     */
    public class DataDomain implements Serializable {

        private static final long           serialVersionUID = 1L;

        /**
         * Amounts are kept as strings, and no arithmetic is done on them here.
         */
        public String                       pay_price;
        public String                       goods_price;
        public AddressDomain                address;
        public List<GoodsGroupDomain>       goods_list;
        public String                       distribution_fee;
        public ActionDomain                 view_distribution_fee;
        public DistrictAreaDomain           distribution_area;
        public List<PayTypeDomain>          pay_way;
        public List<ActionDomain>           actions;
        public CouponDomain                 coupon_list;
        public List<DateDomain>             dates;
        public String                       promotion_price;

        /**
         * Prints nine of the twelve fields; coupon_list, dates and promotion_price are left out of
         * the text.
         */
        @Override
        public String toString() {
            return "DataDomain [distribution_area=" + distribution_area + ", view_distribution_fee=" + view_distribution_fee
                    + ", address=" + address + ", goods_list=" + goods_list + ", pay_way=" + pay_way + ", goods_price=" + goods_price
                    + ", distribution_fee=" + distribution_fee + ", pay_price=" + pay_price + ", actions=" + actions + "]";
        }

    }
}

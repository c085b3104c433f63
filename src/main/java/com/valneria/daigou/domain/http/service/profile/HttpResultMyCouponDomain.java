/*
 * Response wrapper for a coupon listing: HttpResultDomain plus a DataDomain that holds only a list
 * of CouponDomain.
 */
package com.valneria.daigou.domain.http.service.profile;

import com.valneria.daigou.domain.profile.CouponDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultMyCouponDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain         data;

    @Override
    public String toString() {
        return "HttpResultProfileDomain [data=" + data + "]";
    }

    /**
     * Inner class bound to an enclosing HttpResultMyCouponDomain instance.
     */
    public class DataDomain implements Serializable {

        private static final long        serialVersionUID = 1L;

        /**
         * Unlike the other listing responses here, no action or actions field sits beside this
         * list.
         */
        public List<CouponDomain>        list;

        @Override
        public String toString() {
            return "DataDomain [list=" + list + "]";
        }

    }
}

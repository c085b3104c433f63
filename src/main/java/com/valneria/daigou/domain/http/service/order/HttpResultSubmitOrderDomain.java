/*
 * Response wrapper returned after an order is submitted: HttpResultDomain plus a PayDataDomain
 * holding a pay string, a WeixinPayDomain, actions, a UserDomain and a token id. Nothing here
 * chooses between pay_string and weixinPay; that choice is left to callers.
 */
package com.valneria.daigou.domain.http.service.order;

import com.valneria.daigou.domain.logo.UserDomain;
import com.valneria.daigou.domain.order.WeixinPayDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultSubmitOrderDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public PayDataDomain      data;

    @Override
    public String toString() {
        return "HttpResultSubmitOrderDomain [data=" + data + "]";
    }

    /**
     * Inner class, so each PayDataDomain is tied to an enclosing HttpResultSubmitOrderDomain.
     */
    public class PayDataDomain implements Serializable {

        private static final long serialVersionUID = 1L;

        public String             pay_string;
        public WeixinPayDomain    weixinPay;
        public List<ActionDomain> actions;
        public UserDomain         user;
        public String             tokenid;

        /**
         * Prints all five fields, including pay_string and tokenid, so logging this object writes
         * them out.
         */
        @Override
        public String toString() {
            return "PayDataDomain [pay_string=" + pay_string + ", weixinPay=" + weixinPay + ", actions=" + actions + ", user=" + user
                    + ", tokenid=" + tokenid + "]";
        }

    }
}

/*
 * Response wrapper for a page of orders: HttpResultDomain plus a DataDomain that pairs
 * MyOrderDomain entries with a list of actions.
 */
package com.valneria.daigou.domain.http.service.order;

import com.valneria.daigou.domain.profile.MyOrderDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultOrderListDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain         data;

    @Override
    public String toString() {
        return "HttpResultMyOrderDomain [data=" + data + "]";
    }

    /**
     * Non-static inner class, so it needs an enclosing HttpResultOrderListDomain to exist and is
     * serialized with it.
     */
    public class DataDomain implements Serializable {

        private static final long      serialVersionUID = 1L;

        /**
         * Each element is a MyOrderDomain, the type whose nested OrderGoodsGroupDomain the order
         * detail response reuses.
         */
        public List<MyOrderDomain>     list;
        public List<ActionDomain>      actions;

        @Override
        public String toString() {
            return "DataDomain [list=" + list + ", actions=" + actions + "]";
        }

    }
}

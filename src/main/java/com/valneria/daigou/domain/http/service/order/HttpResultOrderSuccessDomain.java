/*
 * Response wrapper for the screen shown after an order: HttpResultDomain plus a DataDomain with a
 * SuccessInfoDomain page, a list of other goods and actions. Both class levels only hold fields
 * and build toString text from them.
 */
package com.valneria.daigou.domain.http.service.order;

import com.valneria.daigou.domain.order.SuccessInfoDomain;
import com.valneria.daigou.domain.profile.GoodsInfoDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultOrderSuccessDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain         data;

    @Override
    public String toString() {
        return "HttpResultOrderSuccessDomain [data=" + data + "]";
    }

    /**
     * Inner class bound to an enclosing HttpResultOrderSuccessDomain; serializing it also writes
     * that outer object.
     */
    public class DataDomain implements Serializable {

        private static final long        serialVersionUID = 1L;

        public SuccessInfoDomain         page;
        /**
         * Holds GoodsInfoDomain entries, the same element type as the data lists in
         * HttpResultToOpinionDomain and HttpResultOpinionSuccessDomain.
         */
        public List<GoodsInfoDomain>     other_like;
        public List<ActionDomain>  actions;
        @Override
        public String toString() {
            return "DataDomain [page=" + page + ", other_like=" + other_like + ", actions=" + actions + "]";
        }

    }
}

/*
 * Response wrapper that extends HttpResultDomain; its data field is a list of GoodsInfoDomain, the
 * same shape as HttpResultToOpinionDomain.
 */
package com.valneria.daigou.domain.http.service.order;

import com.valneria.daigou.domain.profile.GoodsInfoDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultOpinionSuccessDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Nothing here fills this list; it stays null until assigned.
     */
    public List<GoodsInfoDomain> data;

    @Override
    public String toString() {
        return "HttpResultMyOrderDomain [data=" + data + "]";
    }

}

/*
 * Response wrapper that extends HttpResultDomain and adds a single list of GoodsInfoDomain entries
 * in data.
 */
package com.valneria.daigou.domain.http.service.opinion;

import com.valneria.daigou.domain.profile.GoodsInfoDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultToOpinionDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stays null until a caller or a deserializer assigns it, and toString then prints data=null.
     */
    public List<GoodsInfoDomain> data;

    @Override
    public String toString() {
        return "HttpResultMyOrderDomain [data=" + data + "]";
    }

}

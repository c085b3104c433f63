/*
 * Response wrapper that extends HttpResultDomain and carries a list of MenuDomain entries in data.
 */
package com.valneria.daigou.domain.http.service.order;

import com.valneria.daigou.domain.base.MenuDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultMyOrderDomain extends HttpResultDomain implements Serializable {

    private static final long   serialVersionUID = 1L;
    /**
     * toString concatenates this list directly, so its text comes from the list's own toString and
     * MenuDomain's toString.
     */
    public List<MenuDomain>          data;

    @Override
    public String toString() {
        return "HttpResultMyOrderDomain [data=" + data + "]";
    }

}

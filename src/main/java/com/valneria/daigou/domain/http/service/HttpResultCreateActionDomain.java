/*
 * Serializable HTTP result whose data wraps a single ActionDomain in the inner DataDomain,
 * alongside the inherited api_status and info.
 */
package com.valneria.daigou.domain.http.service;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

public class HttpResultCreateActionDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public DataDomain data;

    /**
     * Non-static inner class: each DataDomain instance is bound to an enclosing result object, and
     * when data is null there is no action to read.
     */
    public class DataDomain implements Serializable {

        private static final long serialVersionUID = 1L;

        public ActionDomain action;

        @Override
        public String toString() {
            return "DataDomain [action=" + action + "]";
        }
    }

    @Override
    public String toString() {
        return "HttpResultCreateActionDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
    }
}

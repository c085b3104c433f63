/*
 * Response wrapper for settings: HttpResultDomain plus a DataDomain with an int push value and
 * actions.
 */
package com.valneria.daigou.domain.http.service.profile;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultSettingDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain         data;

    @Override
    public String toString() {
        return "HttpResultProfileDomain [data=" + data + "]";
    }

    public class DataDomain implements Serializable {

        private static final long   serialVersionUID = 1L;

        /**
         * An int rather than a boolean; it stays 0 when never set, and toString prints it after
         * actions.
         */
        public int                  push;
        public List<ActionDomain>   actions;

        @Override
        public String toString() {
            return "DataDomain [actions=" + actions + ", push=" + push +"]";
        }


    }
}

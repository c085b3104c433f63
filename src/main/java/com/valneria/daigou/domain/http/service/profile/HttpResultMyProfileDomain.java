/*
 * Response wrapper for account profile details: HttpResultDomain plus a DataDomain with a
 * has_password value and actions.
 */
package com.valneria.daigou.domain.http.service.profile;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultMyProfileDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain         data;

    @Override
    public String toString() {
        return "HttpResultProfileDomain [data=" + data + "]";
    }

    public class DataDomain implements Serializable {

        private static final long   serialVersionUID = 1L;

        /**
         * Held as an int, not a boolean, so callers decide which values count as set; it is 0 when
         * never assigned.
         */
        public int                  has_password;
        public List<ActionDomain>   actions;

        @Override
        public String toString() {
            return "DataDomain [has_password=" + has_password + ", actions=" + actions + "]";
        }

    }
}

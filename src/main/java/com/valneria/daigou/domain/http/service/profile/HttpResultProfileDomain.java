/*
 * Response wrapper for the profile page: HttpResultDomain plus a DataDomain with service period
 * and hotline text, a new_message_count and actions.
 */
package com.valneria.daigou.domain.http.service.profile;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultProfileDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain         data;

    @Override
    public String toString() {
        return "HttpResultProfileDomain [data=" + data + "]";
    }

    /**
     * Inner class; each instance belongs to an enclosing HttpResultProfileDomain and is serialized
     * with it.
     */
    public class DataDomain implements Serializable {

        private static final long    serialVersionUID = 1L;

        public String                service_period;
        public String                service_hot_line;
        /**
         * Primitive int, so it is 0 rather than null when the count was never assigned.
         */
        public int                   new_message_count;
        public List<ActionDomain>    actions;

        @Override
        public String toString() {
            return "DataDomain [service_period=" + service_period + ", service_hot_line=" + service_hot_line + ", new_message_count="
                    + new_message_count + ", actions=" + actions + "]";
        }

    }
}

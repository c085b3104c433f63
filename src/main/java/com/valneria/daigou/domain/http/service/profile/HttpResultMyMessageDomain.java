/*
 * Response wrapper for a message listing: HttpResultDomain plus a DataDomain with MessageDomain
 * entries and one action.
 */
package com.valneria.daigou.domain.http.service.profile;

import com.valneria.daigou.domain.profile.MessageDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultMyMessageDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain         data;

    @Override
    public String toString() {
        return "HttpResultProfileDomain [data=" + data + "]";
    }

    public class DataDomain implements Serializable {

        private static final long    serialVersionUID = 1L;

        /**
         * A single ActionDomain, not a list as in the other profile responses that carry actions;
         * it is null unless assigned.
         */
        public ActionDomain          action;
        public List<MessageDomain>   list;

        @Override
        public String toString() {
            return "DataDomain [action=" + action + ", list=" + list + "]";
        }

    }
}

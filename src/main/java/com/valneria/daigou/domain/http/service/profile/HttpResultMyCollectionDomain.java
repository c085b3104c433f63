/*
 * Response wrapper for a collection listing: HttpResultDomain plus a DataDomain with
 * CollectionDomain entries and actions.
 */
package com.valneria.daigou.domain.http.service.profile;

import com.valneria.daigou.domain.profile.CollectionDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultMyCollectionDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain         data;

    @Override
    public String toString() {
        return "HttpResultProfileDomain [data=" + data + "]";
    }

    /**
     * Non-static inner class; it holds a reference to its enclosing HttpResultMyCollectionDomain
     * and is serialized with it.
     */
    public class DataDomain implements Serializable {

        private static final long   serialVersionUID = 1L;

        public List<CollectionDomain>    list;
        public List<ActionDomain>    actions;

        /**
         * Prints actions before list, the reverse of the field order.
         */
        @Override
        public String toString() {
            return "DataDomain [actions=" + actions + ", list=" + list +"]";
        }


    }
}

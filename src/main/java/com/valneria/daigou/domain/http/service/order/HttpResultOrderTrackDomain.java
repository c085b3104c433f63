/*
 * Response wrapper for order tracking: HttpResultDomain plus a DataDomain with an OrderInfoDomain
 * and a list of TrackDomain steps. TrackDomain is nested inside DataDomain, so each step is built
 * through a DataDomain instance, which itself needs an outer response object.
 */
package com.valneria.daigou.domain.http.service.order;

import com.valneria.daigou.domain.base.TextDomain;
import com.valneria.daigou.domain.order.OrderInfoDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultOrderTrackDomain extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain         data;

    @Override
    public String toString() {
        return "HttpResultOrderTrackDomain [data=" + data + "]";
    }

    public class DataDomain implements Serializable {

        private static final long  serialVersionUID = 1L;

        public OrderInfoDomain       order_info;
        /**
         * The element type is the nested TrackDomain below, and the list keeps whatever order it
         * is given.
         */
        public List<TrackDomain>   tracklist;

        @Override
        public String toString() {
            return "DataDomain [order_info=" + order_info + ", tracklist=" + tracklist + "]";
        }



        /**
         * Doubly inner: each TrackDomain keeps a hidden reference to its DataDomain, and Java
         * serialization follows that chain up to the outer response.
         */
        public class TrackDomain implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * Title, extended text and description are TextDomain objects rather than plain
             * strings; status is the only plain string.
             */
            public TextDomain         title;
            public TextDomain         extended_text;
            public TextDomain         descript;
            public String             status;
            @Override
            public String toString() {
                return "TrackDomain [title=" + title + ", extended_text=" + extended_text + ", descript=" + descript + ", status=" + status
                        + "]";
            }

        }
    }
}

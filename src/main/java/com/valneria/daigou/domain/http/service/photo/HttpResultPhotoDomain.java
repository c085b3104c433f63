/*
 * Result holder for a photo view. It is built on HttpJSBaseDomain rather than HttpResultDomain,
 * and its DataDomain carries a list of ImageDomain pictures and an int show_index.
 */
package com.valneria.daigou.domain.http.service.photo;

import com.valneria.daigou.domain.http.service.web.HttpJSBaseDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultPhotoDomain extends HttpJSBaseDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain         data;

    @Override
    public String toString() {
        return "HttpResultPhotoDomain [data=" + data + "]";
    }

    public class DataDomain implements Serializable {

        private static final long       serialVersionUID = 1L;

        public List<ImageDomain>        pics;
        /**
         * A primitive int, so it reads 0 when never set.
         */
        public int                      show_index;

        /**
         * Prints pics under the label list.
         */
        @Override
        public String toString() {
            return "DataDomain [list=" + pics + ", show_index=" + show_index + "]";
        }

    }
}

/*
 * Serializable filter and sort options, both held as lists of the nested Filter_Sort node, which
 * can hold children through sub_category and so form a tree.
 */
package com.valneria.daigou.domain.categroy;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

public class FilterDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Filter_Sort> filter;
    public List<Filter_Sort> sort;

    @Override
    public String toString() {
        return "FilterDomain [filter=" + filter + ", sort=" + sort + "]";
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing FilterDomain; it records a
     * category id, its parent's id, a goods count and an action.
     */
    public class Filter_Sort implements Serializable {

        private static final long serialVersionUID = 1L;

        public String name;
        public int category_id;
        public int goods_number;
        public int parent_categoryid;
        public List<Filter_Sort> sub_category;
        public ActionDomain action;
    }
}

/*
 * Serializable category node with a name, description, picture and action, which nests child
 * categories of the same type through list to any depth.
 */
package com.valneria.daigou.domain.home;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

public class CategoryDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public String description;
    public ImageDomain picture;
    public String name;
    public List<CategoryDomain> list;
    public ActionDomain action;
    /**
     * An int position kept beside the other fields; toString leaves it out.
     */
    public int index;



    @Override
    public String toString() {
        return "CategoryDomain [action=" + action + ", description=" + description + ", list=" + list + ", name="
                + name + ", picture=" + picture + "]";
    }
}

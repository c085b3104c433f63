/*
 * Serializable district entry of a name and numeric id, used as the element type of
 * CityProperDomain.area.
 */
package com.valneria.daigou.domain.area;

import java.io.Serializable;

public class DistrictDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public int id;

    @Override
    public String toString() {
        return "DistrictDomain [name=" + name + ", id=" + id + "]";
    }
}

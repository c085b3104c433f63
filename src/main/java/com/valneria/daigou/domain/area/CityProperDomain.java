/*
 * Serializable record of a city's numeric id and name plus its DistrictDomain list; toString
 * prints all three, the list through each element's own toString.
 */
package com.valneria.daigou.domain.area;

import java.io.Serializable;
import java.util.List;

public class CityProperDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public List<DistrictDomain> area;

    @Override
    public String toString() {
        return "CityProperDomain [id=" + id + ", name=" + name + ", area=" + area + "]";
    }
}

/*
 * Serializable filter choice: a display name plus a param and value pair; toString prints all
 * three.
 */
package com.valneria.daigou.domain.categroy;

import java.io.Serializable;

public class FilterItemDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String param;
    public String value;

    @Override
    public String toString() {
        return "FilterItemDomain [name=" + name + ", param=" + param + ", value=" + value + "]";
    }
}

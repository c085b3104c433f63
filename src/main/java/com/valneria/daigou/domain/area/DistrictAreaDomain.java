/*
 * Serializable pair of display strings, text and text2, with an ActionDomain attached; toString
 * lists all three fields and writes null for any unset one.
 */
package com.valneria.daigou.domain.area;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;

public class DistrictAreaDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public String text;
    public String text2;
    public ActionDomain action;

    @Override
    public String toString() {
        return "DistrictAreaDomain [text=" + text + ", text2=" + text2 + ", action=" + action + "]";
    }
}

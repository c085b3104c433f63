/*
 * Serializable styled text: the text plus its color and style, each kept as a free-form String;
 * toString prints all three.
 */
package com.valneria.daigou.domain.base;

import java.io.Serializable;

public class TextDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public String text;
    public String color;
    public String style;

    @Override
    public String toString() {
        return "TextDomain [text=" + text + ", color=" + color + ", style=" + style + "]";
    }
}

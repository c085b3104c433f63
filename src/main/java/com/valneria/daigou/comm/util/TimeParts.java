/*
 * Serializable holder of the day, hour, minute and second strings from TimeFormatter.
 */
package com.valneria.daigou.comm.util;

import java.io.Serializable;

public class TimeParts implements Serializable {
    public String days;
    public String hours;
    public String minutes;
    public String seconds;
}

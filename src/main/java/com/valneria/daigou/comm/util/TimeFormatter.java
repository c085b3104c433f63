/*
 * Splits a number of seconds into zero-padded time parts or into an mm:ss string, with the padding
 * done by processTime.
 */
package com.valneria.daigou.comm.util;

public class TimeFormatter {

    /**
     * Days count whole days from 86400 s on, e.g. 86400 gives 1 day, 00:00:00 and 90061 gives
     * 1 day, 01:01:01.
     */
    public static TimeParts toTimeParts(long seconds) {
        long day = 0;
        // Below one day the quotient is 0 anyway, so this check only skips the division.
        if (seconds >= (60 * 60 * 24)) {
            day = seconds / 60 / 60 / 24;
        }
        // Hours wrap at 24 and minutes at 60, so only days can exceed two digits, and days are not
        // padded.
        long hour = seconds / 60 / 60 % 24;
        long minute = seconds / 60 % 60;
        long second = seconds % 60;
        String daystr = String.valueOf(day);
        String hourstr = String.valueOf(hour);
        String minutestr = String.valueOf(minute);
        String secondstr = String.valueOf(second);
        hourstr = processTime(hourstr);
        minutestr = processTime(minutestr);
        secondstr = processTime(secondstr);

        TimeParts timeParts = new TimeParts();

        timeParts.days = daystr;
        timeParts.hours = hourstr;
        timeParts.minutes = minutestr;
        timeParts.seconds = secondstr;
        return timeParts;
    }

    public static String formatMinuteSecond(long seconds) {
        StringBuffer stringBuffer = new StringBuffer();

        // Hours are dropped, e.g. 3725 s gives 02:05 rather than 62:05.
        long minute = seconds / 60 % 60;
        long second = seconds % 60;
        String minutestr = String.valueOf(minute);
        String secondstr = String.valueOf(second);
        minutestr = processTime(minutestr);
        secondstr = processTime(secondstr);
        stringBuffer.append(minutestr).append(":").append(secondstr);
        return stringBuffer.toString();
    }

    private static String processTime(String time) {
        // One-digit values get a leading zero, e.g. 5 becomes 05; a three-character value loses
        // its first character; any other length passes through unchanged.
        switch (time.length()) {
            case 1:
                time = "0" + time;
                break;
            case 3:
                time = time.substring(1, time.length());
            default:
                break;
        }
        return time;
    }
}

/*
 * Receives both wheels' chosen values and indexes when the picker's ok button is pressed.
 */
package com.valneria.daigou.ui.dialog;

public interface TimeSelectedListener {

    void onTimeSelected(String valueFirst, String valueSecond, int indexFirst, int indexSecond);

}

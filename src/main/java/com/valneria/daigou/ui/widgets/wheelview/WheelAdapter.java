/*
 * Holds the wheel's item list and returns each item as text; a null list counts as zero items.
 */
package com.valneria.daigou.ui.widgets.wheelview;

import java.util.ArrayList;

/**
 * The items of a WheelView, shown by their text.
 */
public class WheelAdapter<T> {
    private final ArrayList<T> items;

    public WheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public String getItem(int index) {
        // Out-of-range indexes give null instead of throwing, and a null element gives the text
        // "null" through String.valueOf.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.valueOf(items.get(index));
    }
}

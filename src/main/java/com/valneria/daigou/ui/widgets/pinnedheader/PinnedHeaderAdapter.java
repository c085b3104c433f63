/*
 * Flattens groups and their children into one list in which each section takes 1 + childCount
 * positions, group row first. Subclasses supply the group and child data and views. Each
 * flat-position query walks the sections from the start, so it costs one pass over the groups.
 */
package com.valneria.daigou.ui.widgets.pinnedheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a sectioned list: each section is one group row followed by its child rows, in one
 * flat list for PinnedHeaderListView.
 */
public abstract class PinnedHeaderAdapter extends BaseAdapter {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    public abstract Object getChild(int groupPosition, int childPosition);

    public abstract long getChildId(int groupPosition, int childPosition);

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            // Example: two groups with 2 and 3 children give 3 + 4 = 7 rows.
            count += 1 + getChildrenCount(i);
        }
        return count;
    }

    /**
     * The section that the flat list position lies in.
     */
    public int getSectionForPosition(int position) {
        // Subtracts each section's size until the position falls inside one. With sizes 3 and 4,
        // position 4 skips section 0, leaving 1, and lands in section 1.
        for (int i = 0; i < getGroupCount(); i++) {
            int size = 1 + getChildrenCount(i);
            if (position < size) {
                return i;
            }
            position -= size;
        }
        // Positions at or past getCount give -1, as does every position when there are no groups.
        return -1;
    }

    /**
     * The child index within its section, or -1 for the section's own group row.
     */
    public int getPositionInSectionForPosition(int position) {
        for (int i = 0; i < getGroupCount(); i++) {
            int size = 1 + getChildrenCount(i);
            if (position < size) {
                // Offset 0 in a section is its group row and gives -1. With sizes 3 and 4,
                // position 4 gives child 0 of section 1 and position 3 gives -1.
                return position - 1;
            }
            position -= size;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        // The section check is needed because a position out of range also gets -1 from
        // getPositionInSectionForPosition.
        return getSectionForPosition(position) >= 0 && getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        int child = getPositionInSectionForPosition(position);
        // Group rows carry no item, so they give null here and id 0 below.
        return child < 0 ? null : getChild(getSectionForPosition(position), child);
    }

    @Override
    public long getItemId(int position) {
        int child = getPositionInSectionForPosition(position);
        return child < 0 ? 0 : getChildId(getSectionForPosition(position), child);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int child = getPositionInSectionForPosition(position);
        if (child < 0) {
            return getGroupView(section, convertView, parent);
        }
        return getChildView(section, child, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The two view types keep group and child views apart when the list recycles them.
        return isSectionHeader(position) ? TYPE_GROUP : TYPE_CHILD;
    }
}

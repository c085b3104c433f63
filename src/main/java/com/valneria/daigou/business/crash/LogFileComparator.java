/*
 * Orders log files newest first by last-modified time, so a sort with it puts the files to keep at
 * the front.
 */
package com.valneria.daigou.business.crash;

import java.io.File;
import java.util.Comparator;

class LogFileComparator implements Comparator<File> {

    final LogFileManager manager;

    LogFileComparator(LogFileManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(File lhs, File rhs) {
        return this.compareByModified(lhs, rhs);
    }

    /**
     * Returns -1 when lhs is newer and 1 when it is older, so modified times 200 and 100 give -1;
     * equal times or a null on either side give 0.
     */
    public int compareByModified(File lhs, File rhs) {

        int lessThanZero = -1;
        int greaterThanZero = 1;
        int result = 0;

        if (lhs != null && rhs != null) {
            long lastModifiedLhs = lhs.lastModified();
            long lastModifiedRhs = rhs.lastModified();
            if (lastModifiedLhs > lastModifiedRhs) {
                result = lessThanZero;
            } else if (lastModifiedLhs < lastModifiedRhs) {
                result = greaterThanZero;
            }
        }

        return result;
    }
}

/*
 * Accepts a listed file name only when LogFileManager.isLogFileName matches it.
 */
package com.valneria.daigou.business.crash;

import java.io.File;
import java.io.FilenameFilter;

class LogFileFilter implements FilenameFilter {

    final LogFileManager manager;

    LogFileFilter(LogFileManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return manager.isLogFileName(filename);
    }

}

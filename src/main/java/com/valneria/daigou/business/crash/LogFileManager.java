/*
 * Lists, prunes and writes crash log files on external storage. Listings of the primary and backup
 * log folders pass through LogFileFilter, which calls back into isLogFileName. getOldLogFiles
 * merges both listings, sorts them with LogFileComparator and returns everything past the newest
 * 60 for deleteFiles to remove. writeCrashLog appends a timestamped entry to a single log file.
 */
package com.valneria.daigou.business.crash;

import android.os.Environment;
import android.text.format.Time;

import com.valneria.daigou.comm.constants.StoragePaths;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LogFileManager {

    private FilenameFilter logFilter = new LogFileFilter(this);

    public File[] listPrimaryLogFiles() {
        return listLogFiles(StoragePaths.logDir);
    }

    public File[] listSecondaryLogFiles() {
        return listLogFiles(StoragePaths.backupDir);
    }

    private File[] listLogFiles(String dir) {
        // Starts as an empty array, so unmounted storage or a missing, unreadable or non-directory
        // folder gives no files; listFiles itself can still return null, which getOldLogFiles
        // checks.
        File[] logFiles = new File[0];
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File logDir = new File(dir);
            if (logDir.exists() && logDir.canRead() && logDir.isDirectory()) {
                logFiles = logDir.listFiles(logFilter);
            }
        }

        return logFiles;
    }

    final boolean isLogFileName(String name) {
        // String.matches needs the whole name to fit: four digits, dash, one or two digits, dash,
        // one or two digits, then any one character (the dot is a regex wildcard) and log.
        return name.matches("\\d{4}-\\d{1,2}-\\d{1,2}.log");
    }

    public List<File> getOldLogFiles() {
        List<File> logFileList = new LinkedList<File>();
        File[] primaryLogFiles = listPrimaryLogFiles();
        if (primaryLogFiles != null) {
            for (int i = 0; i < primaryLogFiles.length; i++) {
                logFileList.add(primaryLogFiles[i]);
            }
        }

        File[] secondaryLogFiles = listSecondaryLogFiles();
        if (secondaryLogFiles != null) {
            for (int i = 0; i < secondaryLogFiles.length; i++) {
                logFileList.add(secondaryLogFiles[i]);
            }
        }

        // 按修改时间从新到旧排序，保留最新的60个
        Collections.sort(logFileList, new LogFileComparator(this));
        // After the newest-first sort, everything from index 60 on is returned: with 75 files that
        // is the 15 oldest, and with 60 or fewer the list is emptied, so nothing is deleted.
        if (logFileList.size() > 60) {
            logFileList = logFileList.subList(60, logFileList.size());
        } else {
            logFileList.clear();
        }
        return logFileList;
    }

    public void deleteFiles(List<File> fileArray) {
        if (fileArray != null) {
            for (File temp : fileArray) {
                if (temp.exists() && temp.canWrite()) {
                    temp.delete();
                }
            }
        }
    }

    public String getLogDirectory() {
        return ensureDirectory(StoragePaths.logDir);
    }

    private String ensureDirectory(String location) {
        // When external storage is not mounted, nothing is created and an empty string is
        // returned.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }

        File dir = new File(location);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return location;
    }

    /**
     * 写入一条奔溃日志
     */
    public boolean writeCrashLog(Throwable t) {
        if (t != null) {
            String timeStr = getCurrentTimeString();
            // A null throwable writes nothing and returns false; otherwise each entry is appended
            // to the one file at StoragePaths.logFile, with CRLF line ends and a blank line after
            // it.
            File logFile = new File(StoragePaths.logFile);
            StringBuilder sb = new StringBuilder();
            sb.append(timeStr).append("\r\n");
            sb.append("[").append(t.getLocalizedMessage()).append("]").append("\r\n");
            sb.append("[").append(t.getClass()).append("]").append("\r\n");

            // The stack trace is the direct cause's when there is one, else the throwable's own;
            // the message and class lines above always describe the outer throwable.
            Throwable cause = t.getCause();
            if (cause == null) {
                cause = t;
            }
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            cause.printStackTrace(pw);
            sb.append(sw.toString()).append("\r\n\r\n");
            FileWriter logWriter = null;
            try {
                logWriter = new FileWriter(logFile, true);
                logWriter.write(sb.toString());
                logWriter.flush();
                // The finally block still closes the writer, and a failed close returns false in
                // place of this true.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (logWriter != null) {
                    try {
                        logWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }

        return false;
    }

    public String getCurrentTimeString() {
        Time time = new Time();
        time.setToNow();

        int year = time.year;
        // android.text.format.Time counts months from 0, hence the +1; no field is zero-padded, so
        // five past nine is written as 9:5.
        int month = time.month + 1;
        int day = time.monthDay;
        int hour = time.hour;
        int minute = time.minute;
        int second = time.second;

        StringBuilder builder = new StringBuilder();
        builder.append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":")
                .append(minute).append(":").append(second);

        return builder.toString();
    }

}

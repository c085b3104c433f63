/*
 * Takes over uncaught exceptions for the whole process. init creates the LogFileManager and
 * registers this object as the default handler. On a crash, uncaughtException logs the error,
 * appends it to the crash log, deletes log files beyond the newest 60 and ends the process, so
 * init must run first.
 */
package com.valneria.daigou.business.crash;

import android.content.Context;
import android.os.Process;

import com.zalvolor.app.sdk.business.log.LogHelper;

import java.io.File;
import java.util.List;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并进行崩溃日志的收集
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private LogFileManager logManager;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogHelper.e("zalvolor - AndroidRuntime", "FATAL EXCEPTION: " + Thread.currentThread().getName(), e);
        // The return value is ignored; the call only creates the log folder when external storage
        // is mounted, so the crash entry below has somewhere to go.
        logManager.getLogDirectory();
        logManager.writeCrashLog(e);
        List<File> fileList = logManager.getOldLogFiles();
        logManager.deleteFiles(fileList);
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    public void init(Context context) {
        mContext = context;
        logManager = new LogFileManager();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

}

/*
 * Polls once a second on the IntentService worker thread for the class name of the top activity,
 * logging it each time it changes. The loop has no exit, so the worker stays in the first intent.
 */
package com.valneria.daigou.android.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Intent;
import android.os.Message;

import com.zalvolor.app.sdk.business.log.LogHelper;

import java.util.List;

public class ObserveActivityService extends IntentService {

    String TAG = "OberveTask";

    public ObserveActivityService() {
        super("OberveTask");

        LogHelper.i(TAG, "Create ObserveActivityService");
    }

    /**
     * 耗时操作 当调用startService时就会执行
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Starts empty so the first top activity found is logged.
        String name = "";
        while (true) {

            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            // Asks only for the top task; an empty list keeps the last name, so nothing is logged.
            List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo info = list.isEmpty() ? null : list.get(0);
            String topClassName = info == null ? name : info.topActivity.getClassName();
            if (!topClassName.equals(name)) {
                name = topClassName;

                LogHelper.i(TAG, topClassName);
                Message message = Message.obtain();
                message.what = 0;
                message.obj = topClassName;

            }
            // The one-second sleep sets the poll rate. An interrupt is printed and the loop
            // carries on.
            try {
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

}

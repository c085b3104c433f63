/*
 * Runs APK downloads in a five-thread pool and reports each one as a status-bar notification keyed
 * by its integer id. The static startDownload posts a 0% notification, records the id in
 * progressMap and submits a DownloadTask. DownloadHandler runs on the service's looper and reacts
 * to messages carrying the id in arg1: errors drop the id, progress redraws the percent, and
 * completion installs the file. Static state set in onCreate (context, notificationManager,
 * handler) must exist before startDownload is called.
 */
package com.valneria.daigou.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service {

    private static NotificationManager notificationManager = null;
    /**
     * One Notification object shared by all downloads. Each startDownload replaces it, and the
     * handler updates whichever one was made last.
     */
    private static Notification notification;
    /**
     * Created in onCreate with the looper of that thread, which for a service is the main thread,
     * so handleMessage runs there.
     */
    static DownloadHandler handler;
    static boolean downloading = false;
    /**
     * At most five downloads run at once; extra tasks wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Maps download id to its last percent. A present key means that id is in progress, which is
     * what blocks a duplicate start.
     */
    public static Map<Integer, Integer> progressMap = new HashMap<Integer, Integer>();
    /**
     * Set in onCreate and read by the static startDownload and its PendingIntent.
     */
    public static Context context;

    /**
     * 当活动调用bindService绑定服务时触发
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 当活动调用startService启动服务时触发
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        handler = new DownloadHandler(Looper.myLooper(), this);

        context = this;
    }

    /**
     * 服务被关闭后（调用stopService or stopSelf)触发
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the map lets the same ids be started again once the service is created anew.
        progressMap.clear();
        notificationManager.cancelAll();

    }

    /**
     * 当活动调用unbindService关闭服务时触发
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Starts only when the id is absent from progressMap, so a repeated id is ignored while it is
     * in progress. It posts an ongoing, non-clearable 0% notification under the id, records 0, and
     * hands the work to the pool.
     */
    public static void startDownload(String url, String savePath, int id, String name) {
        if (!progressMap.containsKey(id)) {
            notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.tickerText = name + "开始下载";
            notification.when = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_LIGHTS;
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            // The id doubles as the PendingIntent request code, giving each download its own
            // intent that opens MainTabActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context, id,
                    new Intent(context, MainTabActivity.class),
                    0);
            notification.setLatestEventInfo(context, name, 0 + "%", contentIntent);
            progressMap.put(id, 0);
            notificationManager.notify(id, notification);
            submitTask(url, savePath, id, name);
        }

    }

    private static void submitTask(String url, String savePath, int id, String name) {
        DownloadTask task = new DownloadTask(url, savePath, id, name);
        executor.execute(task);
    }

    /**
     * Opens the file with the package installer through a file Uri. NEW_TASK is set because the
     * context passed here is the service, not an activity.
     */
    private void installApk(File file, Context context) {
        // 安装下载好的apk
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(android.net.Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Dispatches on what, with arg1 always the download id. Cases 0 and 4 toast the text in obj
     * and drop the id. Case 2 marks completion and installs the File in obj. Case 3 redraws the
     * percent.
     */
    class DownloadHandler extends Handler {
        private Context context;

        public DownloadHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        /*
         * 接收消息处理消息
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            switch (msg.what) {

                // Shows the error text, frees the id for a retry and removes its notification.
                case 0:// error with text
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    progressMap.remove(msg.arg1);
                    notificationManager.cancel(msg.arg1);
                    break;
                // Posts 100%, then cancels that notification and removes the id before starting
                // the install. obj must be the downloaded File and the data bundle must carry
                // "name".
                case 2:// compelet with notify
                    PendingIntent contentIntent = PendingIntent.getActivity(DownloadService.this, msg.arg1,
                            new Intent(DownloadService.this, MainTabActivity.class), 0);
                    notification.setLatestEventInfo(DownloadService.this, msg.getData().getString("name") + "下载完成", 100 + "%", contentIntent);
                    notificationManager.notify(msg.arg1, notification);
                    progressMap.remove(msg.arg1);
                    notificationManager.cancel(msg.arg1);
                    installApk((File) msg.obj, context);

                    break;
                // Takes the percent from progressMap rather than from the message, so the value
                // has to be stored there before this message is sent.
                case 3:// update notify
                    contentIntent = PendingIntent.getActivity(
                            DownloadService.this,
                            msg.arg1,
                            new Intent(DownloadService.this, MainTabActivity.class), 0);
                    notification.setLatestEventInfo(DownloadService.this, msg.getData().getString("name") + "正在下载", progressMap.get(msg.arg1) + "%",
                            contentIntent);
                    notificationManager.notify(msg.arg1, notification);

                    break;
                // Handled like case 0: toast the text in obj, then free the id and remove its
                // notification.
                case 4:// download create error
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    progressMap.remove(msg.arg1);
                    notificationManager.cancel(msg.arg1);

                    break;

                default:
                    break;

            }
        }
    }

}

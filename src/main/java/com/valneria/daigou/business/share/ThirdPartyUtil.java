/*
 * Helpers for third-party platforms: a short-lived status notification, and a request for the
 * signed-in user of a ShareSDK platform. showNotification posts one notification under a fixed id
 * and has a CancelNotificationRunnable remove it after a delay. showPlatformUser clears any stored
 * authorization before asking the platform for user details.
 */
package com.valneria.daigou.business.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.valneria.daigou.R;

public class ThirdPartyUtil {

    public static String platformQq = "QQ";
    public static String platformSinaWeibo = "SinaWeibo";
    public static String platformQZone = "QZone";
    public static String platformWechat = "Wechat";
    public static String platformWechatMoments = "WechatMoments";
    public static String platformEmail = "Email";
    public static String platformShortMessage = "ShortMessage";
    public static String platformCopyLink = "copylink"; // 复制链接

    /**
     * timeDuration is in milliseconds, as Handler.postDelayed takes. A null handler throws after
     * the notification is posted; the exception is caught and printed, and no removal is
     * scheduled.
     */
    public static void showNotification(long timeDuration, String message, Handler handler, Context context) {

        try {
            Context appContext = context.getApplicationContext();

            NotificationManager nManager = (NotificationManager) appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Cancelling the same id first leaves at most one such notification, so a repeat call
            // replaces the earlier one.
            nManager.cancel(165191050);
            Notification notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
            Intent nowIntent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, nowIntent, 0);
            notification.setLatestEventInfo(appContext, context.getString(R.string.app_name), message, pendingIntent);
            // Auto-cancel removes the notification when the user taps it; otherwise the delayed
            // runnable removes it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nManager.notify(165191050, notification);

            // 延时后移除通知
            handler.postDelayed(new CancelNotificationRunnable(nManager), timeDuration);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * A null platform does nothing. If the platform already holds a valid authorization with a
     * user id, the account is removed first so the user signs in again; results of showUser reach
     * platformActionListener.
     */
    public static void showPlatformUser(Platform platform, PlatformActionListener platformActionListener) {
        if (platform != null) {
            if ((platform.isValid()) && (!TextUtils.isEmpty(platform.getDb().getUserId()))) {
                platform.removeAccount();
            } // 微博特殊处理
            if (platformSinaWeibo.equals(platform.getName())) {
                platform.SSOSetting(false);
            } else {
                platform.SSOSetting(false);
            }
            platform.setPlatformActionListener(platformActionListener);
            platform.showUser(null);
        }
    }
}

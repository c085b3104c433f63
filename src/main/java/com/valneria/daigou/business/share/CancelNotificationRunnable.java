/*
 * Removes the notification that ThirdPartyUtil.showNotification posts under the same fixed id,
 * when run later on a Handler; a null manager makes it do nothing.
 */
package com.valneria.daigou.business.share;

import android.app.NotificationManager;

class CancelNotificationRunnable implements Runnable {
    private final NotificationManager manager;

    CancelNotificationRunnable(NotificationManager notificationManager) {
        this.manager = notificationManager;
    }

    @Override
    public void run() {
        if (this.manager != null) {
            this.manager.cancel(165191050);
        }
    }
}

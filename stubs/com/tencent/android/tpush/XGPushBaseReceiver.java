// Stand-in for Tencent XG Push's XGPushBaseReceiver (com.tencent.android.tpush.XGPushBaseReceiver): the
// app's push receiver. onReceive hands a delivered broadcast to the callback its action names, so a
// delivered message runs the app's own code. Extras: EXTRA_* below. A notification message
// (ACTION_PUSH_NOTIFICATION) is shown as the push service shows it, then reported shown; tapping it
// reports the click (ACTION_NOTIFICATION_CLICKED, with the message's extras) and opens the app.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches each broadcast by its action to one of the abstract callbacks, reading title,
 * content, custom content, error code (SUCCESS when absent), tag name and token from its extras;
 * an unknown action is ignored. A notification message is shown by this receiver itself, on a
 * channel it creates, then reported shown at once. Tapping it sends a copy of the message back to
 * this receiver's class as a click, and a click with action type 0 also opens the app's launch
 * activity.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final int SUCCESS = 0;

	public static final String ACTION_PUSH_NOTIFICATION = "com.tencent.android.tpush.action.PUSH_NOTIFICATION";
	public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.action.TEXT_MESSAGE";
	public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.action.NOTIFICATION_SHOWED";
	public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.action.NOTIFICATION_CLICKED";
	public static final String ACTION_REGISTER_RESULT = "com.tencent.android.tpush.action.REGISTER_RESULT";
	public static final String ACTION_UNREGISTER_RESULT = "com.tencent.android.tpush.action.UNREGISTER_RESULT";
	public static final String ACTION_SET_TAG_RESULT = "com.tencent.android.tpush.action.SET_TAG_RESULT";
	public static final String ACTION_DELETE_TAG_RESULT = "com.tencent.android.tpush.action.DELETE_TAG_RESULT";

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_ACTION_TYPE = "action_type";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_TAG_NAME = "tag_name";

	private static final String CHANNEL = "xg_push";
	private static int notificationId;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String title = intent.getStringExtra(EXTRA_TITLE);
		String content = intent.getStringExtra(EXTRA_CONTENT);
		String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, SUCCESS);
		String tagName = intent.getStringExtra(EXTRA_TAG_NAME);
		if (ACTION_TEXT_MESSAGE.equals(action)) {
			onTextMessage(context, new XGPushTextMessage(title, content, custom));
		} else if (ACTION_PUSH_NOTIFICATION.equals(action)) {
			showNotification(context, intent, title, content);
			onNotifactionShowedResult(context, new XGPushShowedResult());
		} else if (ACTION_NOTIFICATION_SHOWED.equals(action)) {
			onNotifactionShowedResult(context, new XGPushShowedResult());
		} else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
			long type = intent.getLongExtra(EXTRA_ACTION_TYPE, 0);
			onNotifactionClickedResult(context, new XGPushClickedResult(type, title, content, custom));
			if (type == 0) {
				Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launch);
			}
		} else if (ACTION_REGISTER_RESULT.equals(action)) {
			onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
		} else if (ACTION_UNREGISTER_RESULT.equals(action)) {
			onUnregisterResult(context, errorCode);
		} else if (ACTION_SET_TAG_RESULT.equals(action)) {
			onSetTagResult(context, errorCode, tagName);
		} else if (ACTION_DELETE_TAG_RESULT.equals(action)) {
			onDeleteTagResult(context, errorCode, tagName);
		}
	}

	private void showNotification(Context context, Intent message, String title, String content) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
		int id = ++notificationId;
		Intent clicked = new Intent(message).setAction(ACTION_NOTIFICATION_CLICKED).setClass(context, getClass());
		PendingIntent tap = PendingIntent.getBroadcast(context, id, clicked,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(content)
				.setContentIntent(tap).setAutoCancel(true).build();
		manager.notify(id, notification);
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}

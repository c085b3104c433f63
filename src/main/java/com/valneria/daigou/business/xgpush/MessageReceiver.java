/*
 * Receives callbacks from the Tencent push SDK's base receiver and mostly turns them into log
 * lines under the tag TPushReceiver. Registration, unregistration and tag set/delete results are
 * logged as a success or as a failure with the error code, and each of these returns early on a
 * null context. A clicked notification's custom content is mapped to an ActionDomain and, when
 * non-null, stored in the shared AppState.actionDomain field, which is the only state this class
 * writes. Text messages are parsed as JSON only to log an optional "key" entry.
 */
package com.valneria.daigou.business.xgpush;

import android.content.Context;
import android.util.Log;

import com.valneria.daigou.comm.constants.AppState;
import com.zalvolor.app.sdk.business.log.LogHelper;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.GsonUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MessageReceiver
 * @Description: 信鸽信息接收
 */
public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * Displayed notifications need no handling here, so this callback has an empty body.
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        LogHelper.d("TPushReceiver", text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        LogHelper.d("TPushReceiver", text);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        LogHelper.d("TPushReceiver", text);
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
        if (context == null || result == null) {
            return;
        }
        String text = "";
        if (result.getActionType() == 0) {
            text = "通知被打开 :" + result;
        } else if (result.getActionType() == 2) {
            text = "通知被清除 :" + result;
        }

        // 获取自定义key-value
        String customContent = result.getCustomContent();
        // Empty or missing custom content skips the mapping, so AppState.actionDomain keeps
        // whatever value it had before.
        if (customContent != null && customContent.length() != 0) {
            ActionDomain domain = GsonUtil.toDomain(customContent, ActionDomain.class);
            LogHelper.i("System.out", customContent);
            // String.valueOf, as domain is null for a payload that maps to no action (e.g. "null").
            LogHelper.i("System.out", String.valueOf(domain));
            if (domain != null) {
                // A later click with valid content overwrites this shared field, so only the most
                // recent clicked action is kept.
                AppState.actionDomain = domain;
            }
        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        if (context == null || result == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = result + "注册成功";
            result.getToken();
        } else {
            text = result + "注册失败，错误码：" + errorCode;
        }
        LogHelper.d("TPushReceiver", text);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Unlike the other callbacks there is no null check here, so message must be non-null when
        // this is called.
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // isNull is true both when "key" is absent and when it holds JSON null, so in
                // either case nothing is logged.
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogHelper.d("TPushReceiver", text);
    }
}

/*
 * Handler owned by LoginActivity that turns message 16, posted after a successful third-party
 * authorization, into a requestThirdLogin call, or into a toast when no third-party user was
 * captured; all other messages are ignored.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.os.Handler;
import android.os.Message;

/**
 * 第三方授权处理
 */
class LoginResultHandler extends Handler {

    final LoginActivity activity;

    LoginResultHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                // Guards requestThirdLogin, which dereferences thirdUser without checking it.
                if (activity.thirdUser != null) {
                    activity.requestThirdLogin(); //进行登陆认证
                } else {
                    activity.showToast("第三方验证失败");
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Either changes the password (old, new and confirm fields) or sets a first password (no
 * old-password field), depending on the is_setpwd extra. The ActionDomain from the Intent supplies
 * the endpoint, and the screen closes without it. submitChangePassword and submitSetPassword check
 * the entries, encode the passwords with DES3Tool and POST them with request code 11 or 12.
 * handleHttpResult then closes the screen on api_status 1, or otherwise shows the server message.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.DES3Tool;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswdActivity extends BaseFragmentActivity {

    ActionDomain actionDomain;

    @ViewInject(R.id.et_passwd_first)
    EditText newPasswordInput;
    @ViewInject(R.id.et_passwd_second)
    EditText confirmPasswordInput;
    @ViewInject(R.id.btn_submit)
    View submitButton;
    @ViewInject(R.id.ll_old_pwd)
    View oldPasswordLayout;
    @ViewInject(R.id.et_now_passwd)
    EditText oldPasswordInput;
    /**
     * True when a first password is being set, which hides the old-password row and selects the
     * set flow.
     */
    boolean isSetPassword;

    HttpResultDomain changePasswordResult, setPasswordResult;

    /**
     * 当前的密码
     */
    String oldPassword = null,

    /**
     * 新密码
     */
    newPassword = null,
    /**
     * 确认密码
     */
    confirmPassword = null;

    @Override
    protected boolean shouldLoadData() {
        Intent intent = getIntent();
        actionDomain = (ActionDomain) intent.getSerializableExtra(AppState.actionDomainExtra);
        isSetPassword = intent.getBooleanExtra("is_setpwd", false);
        if (actionDomain == null) {
            finish();
            return false;
        }
        return true;
    }

    private void setupTitle() {
        String title = "修改密码";
        if (isSetPassword) {
            title = "设置密码";
            oldPasswordLayout.setVisibility(View.GONE);
        } else {
            oldPasswordLayout.setVisibility(View.VISIBLE);
        }
        PageNavigator.setTitleWithBack(this, title, null);
    }

    @Override
    protected void loadData() {
        setupTitle();
        submitButton.setOnClickListener(new ChangePasswdSubmitListener(this));
    }


    protected void submitChangePassword() {

        // Checks run in order and stop at the first failure. For example, old "a" with new "12345"
        // fails on length (5 < 6) before the confirm comparison is reached; lengths 6 to 16
        // inclusive pass.
        if (TextUtils.isEmpty(oldPassword)) {
            showToast("请输入当前密码");
        } else if (newPassword.length() < 6 || newPassword.length() > 16) {
            showToast("密码为6—16位字符，不允许中文字符或空格");
        } else if (!newPassword.equals(confirmPassword)) {
            showToast("密码与确认密码有点不一样，麻烦亲再试一次");
        } else {
            // If encoding throws, the stack trace is printed and nothing is sent, and no dialog
            // appears because it opens only after both values are encoded.
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("oldPwd", DES3Tool.encode(oldPassword));
                map.put("newPwd", DES3Tool.encode(newPassword));
                showDialogWithCancel(false);
                HttpRequester.post(HttpResultDomain.class, actionDomain.href, map, this, 11);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    protected void submitSetPassword() {


        if (newPassword.length() < 6 || newPassword.length() > 16) {
            showToast("密码为6—16位字符，不允许中文字符或空格");
        } else if (!newPassword.equals(confirmPassword)) {
            showToast("两次密码不一致");
        } else {
            try {
                Map<String, String> map = new HashMap<String, String>();
                // There is no current password in this flow, so the encoded empty string goes as
                // oldPwd, keeping the same two fields as the change request.
                map.put("oldPwd", DES3Tool.encode(""));
                map.put("newPwd", DES3Tool.encode(newPassword));
                showDialogWithCancel(false);
                // Request code 12 lets handleHttpResult tell this reply apart from a change (11).
                HttpRequester.post(HttpResultDomain.class, actionDomain.href, map, this, 12);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is loaded on entry, so there is nothing to retry.
     */
    @Override
    protected void onRetry() {
    }

    @Override
    public void handleHttpResult(int type, int code, Object httpResult) {
        dismissDialog();
        // Any type other than 1 goes to PageNavigator.handleError; the dialog is dismissed above
        // in every case.
        if (type == 1) {
            switch (code) {
                case 11:
                    changePasswordResult = (HttpResultDomain) httpResult;
                    if (changePasswordResult.api_status == 1) {
                        showToast("修改成功");
                        finish();
                    } else {
                        showToast(changePasswordResult.info);
                    }
                    break;
                case 12:
                    setPasswordResult = (HttpResultDomain) httpResult;
                    if (setPasswordResult.api_status == 1) {
                        showToast("设置成功");
                        // Only the set flow reports RESULT_OK to its caller; a successful change
                        // just closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(setPasswordResult.info);
                    }
                    break;
                default:
                    break;
            }
        } else {
            PageNavigator.handleError(context, type, httpResult);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_profile_change_passwd);

    }

}

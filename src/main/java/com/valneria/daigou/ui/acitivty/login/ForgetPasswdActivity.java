/*
 * Resets a forgotten password by phone verification code and signs the user in with the reply.
 * shouldLoadData resolves the reset path first and closes the screen if it is missing; loadData
 * sets the title and two click listeners. onRetry requests a code as request 15, and submitReset
 * validates the form and posts the reset as request 18. handleHttpResult routes both replies by
 * request code, starting the countdown when a code is sent and storing the returned user and token
 * when the reset succeeds.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.http.service.login.HttpResultLoginDomain;
import com.valneria.daigou.domain.logo.AccountDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.DES3Tool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;
import com.zalvolor.app.sdk.tool.StringTool;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswdActivity extends BaseFragmentActivity {
    @ViewInject(R.id.et_phonenumber)
    EditText phoneEdit;
    @ViewInject(R.id.et_code)
    EditText codeEdit;
    @ViewInject(R.id.et_passwd_first)
    EditText passwdFirstEdit;
    @ViewInject(R.id.et_passwd_second)
    EditText passwdSecondEdit;
    @ViewInject(R.id.btn_get_code)
    Button getCodeButton;
    @ViewInject(R.id.btn_submit)
    Button submitButton;
    String phoneNumber = null;
    boolean requesting = false;
    HttpResultDomain httpResult = null;
    HttpResultLoginDomain loginResult = null;
    Handler mHandler = new ForgetPasswdCountdownHandler(this);
    /**
     * Server path for the reset, looked up once in shouldLoadData and reused by every submitReset
     * call.
     */
    ActionDomain resetAction;

    @Override
    protected boolean shouldLoadData() {
        resetAction = commDBDAO.findAction(ActionConstants.forgotPasswordPath);
        // Without a reset path the screen can't work, so it finishes right away and returns false.
        if (resetAction == null) {
            finish();
            return false;
        }
        return true;
    }

    /**
     * Same countdown start as registration: the label shows 60 at once, and the first delayed tick
     * comes one second later.
     */
    protected void startCountdown() {
        getCodeButton.setText("60");
        // message 17 drives the once-per-second countdown
        mHandler.sendEmptyMessageDelayed(17, 1000L);
    }

    private void setupTitle() {
        // A null listener is passed, so no custom back handling is added here; this screen has no
        // step state to unwind.
        PageNavigator.setTitleWithBack(this, "找回密码", null);
    }

    @Override
    protected void loadData() {
        setupTitle();
        getCodeButton.setOnClickListener(new ForgetPasswdPhoneCheckListener(this));
        submitButton.setOnClickListener(new ForgetPasswdNextListener(this));
    }

    /**
     * Requests a forgot-password code for phoneNumber as request 15. Only submitReset assigns
     * phoneNumber in this class, so the field must already hold the entered number when this runs.
     */
    @Override
    protected void onRetry() {
        ActionDomain action = commDBDAO.findAction(ActionConstants.captchaPath);

        if (action == null) {
            showToast("没有找到服务器接口");
            finish();
            return;
        }

        try {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", DES3Tool.encode(phoneNumber));
            params.put("type", ActionConstants.captchaTypeForgotPassword);

            showDialog();
            HttpRequester.post(HttpResultDomain.class, action.href, params,
                    this, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the form in order and stops at the first failure with a toast: phone format, a
     * non-empty code, a password length of 6 to 16 after trimming, then a match between the two
     * entries. For example, a 5-character password is rejected before the match check.
     */
    protected void submitReset() {
        String passwd = passwdFirstEdit.getText().toString().trim();
        String repassword = passwdSecondEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // The trimmed number is kept in phoneNumber, so a later onRetry uses this same value.
        phoneNumber = phoneEdit.getText().toString().trim();
        if (!StringTool.matePhoneNumber(phoneNumber)) {
            showToast("您的手机号好像有误哦~");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        if ((passwd.length() < 6) || (passwd.length() > 16)) {
            showToast("密码为6—16位字符，不允许中文字符或空格");
            return;
        }
        if (!passwd.equals(repassword)) {
            showToast("密码与确认密码有点不一样，麻烦亲再试一次");
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", DES3Tool.encode(phoneNumber));
            // repassword is sent here; it equals passwd because of the check above.
            params.put("newPwd", DES3Tool.encode(repassword));
            params.put("type", ActionConstants.captchaTypeForgotPassword);
            params.put("code", code);

            showDialogWithCancel(false);
            HttpRequester.post(HttpResultLoginDomain.class,
                    resetAction.href, params, this, 18);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_forget_phonenum);
    }

    @Override
    public void handleHttpResult(int status, int requestCode, Object obj) {
        // Status 1 payloads are cast according to the request code; other statuses go to
        // PageNavigator.handleError.
        if (status == 1)
            switch (requestCode) {
            case 15:
                dismissDialog();
                httpResult = ((HttpResultDomain) obj);
                // api_status 1 disables the button and starts the countdown from 60; the info
                // toast is shown either way.
                if (httpResult.api_status == 1) {
                    getCodeButton.setEnabled(false);
                    startCountdown();
                }

                showToast(httpResult.info);
                break;
            case 16:
                // Only stores the reply, without dismissing the dialog or showing any message.
                httpResult = ((HttpResultDomain) obj);
                break;
            case 18:
                dismissDialog();
                loginResult = ((HttpResultLoginDomain) obj);
                // Unlike registration, success here means api_status 1, after which data and user
                // are read directly. The user, the token, the userName preference and the login
                // state are saved, and the screen finishes.
                if (loginResult.api_status == 1) {
                    commDBDAO.insertUser(loginResult.data.user);
                    commDBDAO.saveToken(new AccountDomain(loginResult.data.tokenid));
                    SharedPreferencesTool.setEditor(context, "userName",
                            loginResult.data.user.mobile);
                    AppState.isLoggedIn = true;
                    AppState.token = loginResult.data.tokenid;
                    finish();
                }

                // Runs on success and on failure, so the server's info is shown even after finish
                // has been called.
                showToast(loginResult.info);
            }
        else
            PageNavigator.handleError(context, status, obj);
    }
}

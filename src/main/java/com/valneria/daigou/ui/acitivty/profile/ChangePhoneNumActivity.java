/*
 * Changes the account's mobile number in two stages: first the current number is checked with a
 * verification code, then a new number is entered with its own code. shouldLoadData loads the
 * stored user and shows a stored mobile read-only; if there is none, it skips straight to the
 * new-number stage. requestCode, verifyCode and submitNewMobile POST with request codes 15, 16 and
 * 18. handleHttpResult moves the flow on: 15 starts the countdown on the get-code button, 16
 * enters the new-number stage, and 18 saves the new number locally and returns RESULT_OK.
 */
package com.valneria.daigou.ui.acitivty.profile;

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
import com.valneria.daigou.domain.logo.UserDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.DES3Tool;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneNumActivity extends BaseFragmentActivity {

    ActionDomain actionDomain;

    @ViewInject(R.id.btn_get_code)
    Button getCodeButton;
    @ViewInject(R.id.btn_submit)
    Button submitButton;
    @ViewInject(R.id.et_phonenumber)
    EditText phoneInput;
    @ViewInject(R.id.et_code)
    EditText codeInput;

    /**
     * Mobile of the stored user; when empty there is nothing to verify.
     */
    String currentMobile;
    UserDomain currentUser;

    /**
     * Number sent in all three requests, always encoded with DES3Tool.
     */
    String newMobile = null;

    /**
     * Set by enterNewNumberMode and never cleared in this class.
     */
    boolean inNewNumberMode = false;
    /**
     * Last parsed reply of whichever of the three requests answered most recently.
     */
    HttpResultDomain httpResult = null;

    /**
     * 进入新手机号码输入状态
     */
    protected void enterNewNumberMode() {
        // Re-enables the number field and the get-code button, which the read-only start or a
        // running countdown may have disabled.
        inNewNumberMode = true;
        phoneInput.setText("");
        phoneInput.setEnabled(true);
        phoneInput.setHint("请输入新的手机号码");
        getCodeButton.setEnabled(true);
        getCodeButton.setText("获取验证码");
        codeInput.setText("");

        PageNavigator.setTitleWithBack(this,"更换手机号码",null);
        submitButton.setText("提交");
    }

    @Override
    protected boolean shouldLoadData() {
        actionDomain = (ActionDomain) getIntent().getSerializableExtra(AppState.actionDomainExtra);
        if (actionDomain == null) {
            finish();
            return false;
        }
        // The user may be null; currentMobile then stays null and the new-number stage starts at
        // once.
        currentUser = commDBDAO.loadUser();
        if (currentUser != null) {
            currentMobile = currentUser.mobile;
        }
        if (TextUtils.isEmpty(currentMobile)) {
            enterNewNumberMode();
        } else {
            phoneInput.setText(currentMobile);
            phoneInput.setEnabled(false);
        }

        return true;
    }

    protected void startCountdown() {
        // The button shows 60, and message 17 is posted to mHandler after 1000 ms to carry the
        // countdown on.
        getCodeButton.setText("60");
        mHandler.sendEmptyMessageDelayed(17, 1000);
    }

    private void setupTitle() {
        PageNavigator.setTitleWithBack(this, "安全验证", null);
        submitButton.setText("提交");
    }

    @Override
    protected void loadData() {
        setupTitle();
        getCodeButton.setOnClickListener(new PhoneNumCheckClickListener(this));
        submitButton.setOnClickListener(new ChangePhoneNumSubmitListener(this));
    }

    @Override
    protected void onRetry() {
    }

    final void requestCode() {
        ActionDomain action = commDBDAO.findAction(ActionConstants.captchaPath);
        // Without the captcha action the flow cannot go on, so the screen closes after telling the
        // user.
        if (action == null) {
            showToast("没有找到服务器接口");
            finish();
        } else {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", DES3Tool.encode(newMobile));
                map.put("type", ActionConstants.captchaTypeChangeMobile);
                showDialogWithCancel(false);
                HttpRequester.post(HttpResultDomain.class, action.href, map, this, 15);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same captcha endpoint as requestCode but adds the entered code; a successful reply
     * (16) moves to the new-number stage.
     */
    protected void verifyCode(String code) {
        ActionDomain action = commDBDAO.findAction(ActionConstants.captchaPath);
        if (action == null) {
            showToast("没有找到服务器接口");
            finish();
        } else {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", DES3Tool.encode(newMobile));
                map.put("code", code);
                map.put("type", ActionConstants.captchaTypeChangeMobile);
                showDialogWithCancel(false);
                HttpRequester.post(HttpResultDomain.class,
                        action.href, map, this, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts to the Intent's action, not the captcha endpoint; the mobile is encoded but the code
     * is sent as entered.
     */
    protected void submitNewMobile(final String code) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", DES3Tool.encode(newMobile));
            map.put("code", code);
            showDialogWithCancel(false);
            HttpRequester.post(HttpResultDomain.class,
                    actionDomain.href, map, this, 18);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_profile_change_phonenum);

    }

    @Override
    public void handleHttpResult(int type, int code, Object httpResult) {
        dismissDialog();
        if (type == 1) {
            switch (code) {
                case 15:
                    this.httpResult = (HttpResultDomain) httpResult;
                    if (this.httpResult.api_status == 1) {
                        showToast(this.httpResult.info);
                        // The button stays disabled through the countdown; in this class only
                        // enterNewNumberMode enables it again.
                        getCodeButton.setEnabled(false);
                        startCountdown();
                    } else {
                        showToast(this.httpResult.info);
                    }
                    break;
                case 16:
                    this.httpResult = (HttpResultDomain) httpResult;
                    if (this.httpResult.api_status == 1) {
                        enterNewNumberMode();
                    } else {
                        showToast(this.httpResult.info);
                    }
                    break;
                case 18:
                    this.httpResult = (HttpResultDomain) httpResult;
                    if (this.httpResult.api_status == 1) {
                        // The local user record is updated only after the server accepts the new
                        // number.
                        if (currentUser != null) {
                            currentUser.mobile = newMobile;
                            commDBDAO.updateUser(currentUser);
                        }
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(this.httpResult.info);
                    }
                    break;
                default:
                    break;
            }
        } else {
            PageNavigator.handleError(context, type, httpResult);
        }
    }

    /**
     * The field initializer creates the handler when the activity is constructed, before
     * startCountdown can post to it.
     */
    Handler mHandler = new PhoneCodeCountdownHandler(this);

}

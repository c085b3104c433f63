/*
 * Runs phone registration as a two-step screen controlled by agreeStep, with an optional
 * third-party user passed in as extra_userdomain. shouldLoadData reads the extras, initData sets
 * the layout, and loadData sets the title, the view state and the click listeners. Requests go out
 * from onRetry, submitCode, submitRegister and registerWithUser to server paths looked up through
 * commDBDAO, and each is tagged with a request code. handleHttpResult routes each reply by that
 * code: it moves between steps, starts the code countdown, and on a successful sign-up stores the
 * user and token before finishing with RESULT_OK.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.http.service.login.HttpResultLoginDomain;
import com.valneria.daigou.domain.logo.AccountDomain;
import com.valneria.daigou.domain.logo.UserDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.DES3Tool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import java.util.HashMap;
import java.util.Map;

public class ActivateUserActivity extends BaseFragmentActivity {
    @ViewInject(R.id.et_phonenumber)
    EditText phoneEdit;
    @ViewInject(R.id.et_pwd)
    EditText passwordEdit;
    @ViewInject(R.id.et_code)
    EditText codeEdit;
    @ViewInject(R.id.tv_intro)
    TextView introView;
    @ViewInject(R.id.btn_get_code)
    Button getCodeButton;
    @ViewInject(R.id.btn_submit)
    Button submitButton;
    @ViewInject(R.id.ll_agreement)
    LinearLayout agreementLayout;
    @ViewInject(R.id.ll_agree)
    View agreeLayout;
    @ViewInject(R.id.cb_agree)
    CheckBox agreeCheckBox;
    /**
     * Non-null when a third-party account arrived in the intent. It switches the first step to
     * code entry, and it makes an accepted code lead into registerWithUser.
     */
    UserDomain userDomain;
    /**
     * Read by every request builder but never assigned in this class, so both fields must hold the
     * entered values before onRetry or a submit method runs.
     */
    String phoneNumber = null;
    String password = null;
    /**
     * Hold the most recent replies from the code requests and the sign-up request.
     */
    HttpResultDomain httpResult = null;
    HttpResultLoginDomain loginResult = null;
    String title = null;
    /**
     * Set only when no title came in the intent and the default register title was used.
     */
    boolean titleSet = false;
    /**
     * True on the first step, where the agreement is visible and the phone field is editable. It
     * becomes false once a code has been sent for a registration without a third-party user.
     */
    boolean agreeStep = true;
    Handler mHandler = new ActivateUserCountdownHandler(this);

    @Override
    protected boolean shouldLoadData() {
        Intent intent = getIntent();
        // A missing extra leaves userDomain null, which selects the password path.
        userDomain = ((UserDomain) intent.getSerializableExtra("extra_userdomain"));
        title = intent.getStringExtra(AppState.EXTRA_TITLE);
        // Returns true unconditionally, so nothing here stops the screen from starting.
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_activate_user);
    }

    /**
     * Rebuilds the visible controls from agreeStep and userDomain, so call it after changing
     * either one. On the first step without a user, the phone field is refilled from phoneNumber
     * and the password is emptied; with a user, code entry replaces the password field. The second
     * step locks the phone field and hides the agreement.
     */
    private void updateViewState() {
        if (agreeStep) {
            if (userDomain == null) {
                codeEdit.setVisibility(View.GONE);
                passwordEdit.setVisibility(View.VISIBLE);
                getCodeButton.setVisibility(View.GONE);
                phoneEdit.setEnabled(true);
                phoneEdit.setText(phoneNumber);
                passwordEdit.setText("");
                submitButton.setText("注册");
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
            } else {
                codeEdit.setVisibility(View.VISIBLE);
                getCodeButton.setVisibility(View.VISIBLE);
                passwordEdit.setVisibility(View.GONE);
                getCodeButton.setText("获取验证码");
                codeEdit.setText("");
            }
            // This runs after either first-step branch, so this is the submit label the first step
            // ends up showing.
            submitButton.setText("下一步");
            phoneEdit.setEnabled(true);
            agreementLayout.setVisibility(View.VISIBLE);
        } else {
            codeEdit.setVisibility(View.VISIBLE);
            passwordEdit.setVisibility(View.GONE);
            getCodeButton.setVisibility(View.VISIBLE);
            codeEdit.setText("");
            phoneEdit.setText(phoneNumber);
            // The phone field is locked so the number the code was sent to can't be changed;
            // goBack unlocks it by returning to the first step.
            phoneEdit.setEnabled(false);
            submitButton.setText("登录");
            agreementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows 60 on the code button at once, so the label changes before the first delayed message
     * arrives one second later.
     */
    protected void startCountdown() {
        getCodeButton.setText("60");
        // message 17 drives the once-per-second countdown
        mHandler.sendEmptyMessageDelayed(17, 1000L);
    }

    /**
     * Uses a fixed register title when the intent gave a null or empty one and records that in
     * titleSet. Taps on the title's back control go to ActivateUserBackListener.
     */
    private void setupTitle() {
        if (TextUtils.isEmpty(title)) {
            title = "注册";
            titleSet = true;
        }
        PageNavigator.setTitleWithBack(this, title, new ActivateUserBackListener(
                this));
    }

    @Override
    protected void loadData() {
        setupTitle();
        updateViewState();
        // Underlines the intro text so it reads as a link; taps on it go to the agreement
        // listener.
        introView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        introView.setOnClickListener(new ActivateUserAgreementListener(this));
        agreeLayout.setOnClickListener(new ActivateUserCheckToggleListener(this));
        getCodeButton.setOnClickListener(new ActivateUserPhoneCheckListener(this));
        submitButton.setOnClickListener(new ActivateUserSubmitListener(this));
    }

    /**
     * From the first step this closes the screen. From the second step it returns to the first, so
     * the user can change the number instead of losing the screen.
     */
    public void goBack() {
        if (agreeStep) {
            finish();
        } else {
            agreeStep = true;
            updateViewState();
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through goBack, so it steps back to the first step rather than always
        // closing.
        goBack();
    }

    /**
     * Requests a registration code for phoneNumber; the reply comes back as request code 15. If
     * the captcha path is missing, the screen shows a toast and closes.
     */
    @Override
    protected void onRetry() {
        ActionDomain action = commDBDAO.findAction(ActionConstants.captchaPath);

        if (action == null) {
            showToast("没有找到服务器接口");
            finish();
            return;
        }

        Map<String, String> params = new HashMap<>();
        try {
            // The number is DES3-encoded before sending. If encoding throws, the exception is
            // printed and neither the dialog nor the request happens, because both come after the
            // encoding step.
            params.put("mobile", DES3Tool.encode(phoneNumber));
            params.put("type", ActionConstants.captchaTypeRegister);

            showDialog();
            HttpRequester.post(HttpResultDomain.class, action.href, params,
                    this, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the entered code to the same captcha path as request 16. handleHttpResult turns a
     * success for a third-party user into a registerWithUser call.
     */
    protected void submitCode(String code) {
        ActionDomain action = commDBDAO.findAction(ActionConstants.captchaPath);

        if (action == null) {
            showToast("没有找到服务器接口");
            finish();
            return;
        }

        Map<String, String> params = new HashMap<>();
        try {
            params.put("mobile", DES3Tool.encode(phoneNumber));
            params.put("code", code);
            params.put("type", ActionConstants.captchaTypeRegister);

            showDialog();
            HttpRequester.post(HttpResultDomain.class, action.href, params,
                    this, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Password sign-up: sends the encoded phone and password together with the code to the sign-up
     * path. It uses request 18, the same code as registerWithUser, so both sign-up routes share
     * one result branch.
     */
    protected void submitRegister(String code) {
        ActionDomain action = commDBDAO.findAction(ActionConstants.signUpPath);

        if (action == null) {
            showToast("没有找到服务器接口");
            finish();
            return;
        }

        Map<String, String> params = new HashMap<>();
        try {
            params.put("mobile", DES3Tool.encode(phoneNumber));
            params.put("pwd", DES3Tool.encode(password));
            params.put("code", code);
            params.put("type", ActionConstants.captchaTypeRegister);

            showDialog();
            HttpRequester.post(HttpResultLoginDomain.class, action.href,
                    params, this, 18);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sign-up for a third-party account: sends the encoded phone with the username, avatar URL and
     * source, plus the user's tokenkey as source_user_id. No password or code is included.
     */
    protected void registerWithUser() {
        ActionDomain action = commDBDAO.findAction(ActionConstants.signUpPath);

        if (action == null) {
            showToast("没有找到服务器接口");
            finish();
            return;
        }

        showDialog();

        Map<String, String> params = new HashMap<>();
        try {
            params.put("mobile", DES3Tool.encode(phoneNumber));
            params.put("username", userDomain.username);
            params.put("head_url", userDomain.head_url);
            params.put("source", userDomain.source);
            params.put("source_user_id", userDomain.tokenkey);
            HttpRequester.post(HttpResultLoginDomain.class, action.href,
                    params, this, 18);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleHttpResult(int status, int requestCode, Object obj) {
        // The dialog is dismissed first, so every reply clears the progress dialog, errors
        // included.
        dismissDialog();

        if (status == 1)
            switch (requestCode) {
            case 15:
                httpResult = ((HttpResultDomain) obj);
                // api_status 1 means the code was sent. The button stays disabled during the
                // countdown, and without a third-party user the screen moves on to the second
                // step.
                if (httpResult.api_status == 1) {
                    getCodeButton.setEnabled(false);
                    startCountdown();
                    if (userDomain == null) {
                        agreeStep = false;
                        updateViewState();
                    }
                }

                // The server's info message is shown on success and on failure alike.
                showToast(httpResult.info);
                break;
            case 16:
                httpResult = ((HttpResultDomain) obj);
                if (httpResult.api_status == 1) {
                    if (userDomain == null) {
                        showToast(httpResult.info);
                    } else {
                        // For a third-party user, an accepted code leads straight into sign-up,
                        // whose reply comes back here as 18.
                        registerWithUser();
                    }
                } else {
                    showToast(httpResult.info);
                }
                break;
            case 18:
                loginResult = ((HttpResultLoginDomain) obj);
                // Success is judged by data and user being present, not by api_status. For
                // example, a reply with data but a null user counts as a failure and only shows
                // info.
                if ((loginResult.data == null) || (loginResult.data.user == null)) {
                    showToast(loginResult.info);
                } else {
                    showToast("注册成功");
                    // Stores the user and the token, saves the mobile number under userName in
                    // shared preferences, and updates the in-memory login state before returning
                    // RESULT_OK to the caller.
                    commDBDAO.insertUser(loginResult.data.user);
                    commDBDAO.saveToken(new AccountDomain(loginResult.data.tokenid));
                    SharedPreferencesTool.setEditor(context, "userName",
                            loginResult.data.user.mobile);
                    AppState.isLoggedIn = true;
                    AppState.token = loginResult.data.tokenid;

                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
        else
            PageNavigator.handleError(context, status, obj);
    }
}

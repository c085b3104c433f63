/*
 * Final registration step. It takes the phone number from the "extra_phonenumber" extra, shows a
 * titled form with a finish button, and submitRegister posts mobile, username and pwd to the
 * signUpPath endpoint with request code 15. On api_status 1 it stores the returned user and token,
 * remembers the mobile for the login prefill, marks AppState as logged in and finishes with
 * RESULT_OK; other statuses show the server message.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.domain.http.service.login.HttpResultLoginDomain;
import com.valneria.daigou.domain.logo.AccountDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善信息Activity
 */
public class PerfectInfoActivity extends BaseFragmentActivity {

	@ViewInject(R.id.et_nickname)
	EditText nicknameEdit ;

	@ViewInject(R.id.et_passwd)
	EditText passwdEdit ;

	@ViewInject(R.id.btn_submit)
	Button submitButton ;

	/**
	 * Read by submitRegister as the values to post; both start null.
	 */
	String username = null ;
	String passwd = null ;
	String phoneNumber = null ;
	HttpResultLoginDomain httpResult ;

	@Override
	protected boolean shouldLoadData() {
		Intent intent = getIntent();
		// Read once here; a missing extra leaves it null, yet loading still proceeds.
		phoneNumber = intent.getStringExtra("extra_phonenumber") ;
		return true;
	}

	private void setTitleBar() {
		PageNavigator.setTitleWithBack(this, "完成注册", null);
	}

	@Override
	protected void loadData() {
		setTitleBar();
		submitButton.setText("完成");
		submitButton.setOnClickListener(new PerfectInfoClickListener(this));
	}

	/**
	 * 提交注册
	 */
	protected void submitRegister() {
		ActionDomain actionDomain = commDBDAO.findAction(ActionConstants.signUpPath);
		// Without a locally stored sign-up route there is no endpoint, so the screen reports it
		// and closes.
		if(actionDomain == null){
			showToast("没有找到服务器接口");
			finish();
		}else {
			showDialogWithCancel(false);
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("mobile", phoneNumber);
			maps.put("username", username);
			maps.put("pwd", passwd);
			// Request code 15 matches the only case handled in handleHttpResult.
			HttpRequester.post(HttpResultLoginDomain.class, actionDomain.href, maps, this, 15);
		}
	}

	@Override
	protected void onRetry() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_regist_set_passwd);
	}

	@Override
    public void handleHttpResult(int code , int _requestCode,  Object result) {
		dismissDialog();
		if(code == 1){
			switch (_requestCode) {
				case 15:
					httpResult = (HttpResultLoginDomain)result;
					if(httpResult.api_status == 1){
						showToast("注册成功");
						//讲登陆的信息保存
						commDBDAO.insertUser(httpResult.data.user);
						commDBDAO.saveToken(new AccountDomain(httpResult.data.tokenid));
						//记住登录用户名
						SharedPreferencesTool.setEditor(context, "userName", httpResult.data.user.mobile);
						AppState.isLoggedIn = true;
						AppState.token = httpResult.data.tokenid;
						// RESULT_OK is set before finish so a caller that started this screen for
						// a result receives it.
						setResult(RESULT_OK);
						finish();
					}else{
						showToast(httpResult.info);
					}
					break;
			}
		}else{
			// Any code other than 1 is handed to the shared error handler.
			PageNavigator.handleError(context,code, result);
		}
    }
}

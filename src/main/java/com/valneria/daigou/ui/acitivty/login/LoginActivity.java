/*
 * Login screen supporting phone-and-password sign-in and third-party sign-in through ShareSDK for
 * Sina Weibo, QQ and WeChat. loadData gives each button a listener object constructed with this
 * activity. Password login posts the DES3-encoded phoneNumber and password fields to the
 * signInPath endpoint with request code 15. Third-party login authorizes in authorize(), builds
 * thirdUser in onComplete, and posts message 16 so LoginResultHandler calls requestThirdLogin with
 * request code 17. handleHttpResult dispatches on those codes and either stores the user and token
 * and sets AppState, or opens ThirdBundPhoneActivity when the returned user has no mobile.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.business.share.ThirdPartyUtil;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.domain.http.service.login.HttpResultLoginDomain;
import com.valneria.daigou.domain.logo.AccountDomain;
import com.valneria.daigou.domain.logo.SwitchFunctionDomain;
import com.valneria.daigou.domain.logo.UserDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.DES3Tool;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;
import com.zalvolor.app.sdk.tool.ThirdSwitchTool;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseFragmentActivity implements PlatformActionListener {

	/**
	 * Read from the intent only when the screen was opened from a purchase, together with buyWay;
	 * otherwise both keep their defaults, null and 0.
	 */
	List<GoodsDomain> goodsList;
	/**
	 * Third-party profile built in onComplete. LoginResultHandler checks it for null before
	 * requestThirdLogin reads its tokenkey and source, and it is forwarded to the binding screen
	 * when needed.
	 */
	UserDomain thirdUser ;

	@ViewInject(R.id.iv_back)
	ImageView backButton ;

	@ViewInject(R.id.tv_register)
	TextView registerText ;

	@ViewInject(R.id.btn_noneed_regist)
	TextView noNeedRegisterText;

	@ViewInject(R.id.tv_forget)
	View forgetView ;

	@ViewInject(R.id.btn_login)
	Button loginButton ;

	@ViewInject(R.id.btn_login_sina)
	View sinaLoginView;

	@ViewInject(R.id.btn_login_weixin)
	View weixinLoginView;

	@ViewInject(R.id.btn_login_qq)
	View qqLoginView;

	@ViewInject(R.id.ll_other_type)
	View otherTypeLayout ;

	@ViewInject(R.id.et_username)
	EditText usernameEdit ;

	@ViewInject(R.id.et_passwd)
	EditText passwdEdit ;

	@ViewInject(R.id.cb_showPasswd)
	CheckBox showPasswdCheck ;

	@ViewInject(R.id.tv_older_login)
	View olderLoginView ;
	
	/**
	 * Last login response, overwritten by each result for request code 15 or 17.
	 */
	HttpResultLoginDomain httpResult ;

	String phoneNumber = null ;
	String password = null ;
	int buyWay;

	/**
	 * Set from the noNeedLoginExtra flag; it decides whether the buy-without-registering button is
	 * shown.
	 */
	boolean fromGoodsBuy = false ;
	// 第三登录的管理的Handler
	Handler mHandler = new LoginResultHandler(this);

	@Override
	protected void onResume() {
		super.onResume();

		dismissDialog();
		// If login completed while another screen was in front, returning here closes this one at
		// once; dismissDialog first clears any dialog left from authorization.
		if (AppState.isLoggedIn) {
			finish();
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		// 初始化ShareSDK
		ShareSDK.initSDK(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean shouldLoadData() {
		// Always returns true; the purchase extras are read only when noNeedLoginExtra is true.
		Intent intent = getIntent();
		//是否来自购买操作
		fromGoodsBuy = intent.getBooleanExtra(AppState.noNeedLoginExtra, false);
		//如果来自购买操作，则得到将要购买的商品列表和购买方式
		if(fromGoodsBuy){
			goodsList = (List<GoodsDomain>) intent.getSerializableExtra("extra_goodslist");
			buyWay = intent.getIntExtra("extra_buy_way",0);
		}
		return true;
	}

	@Override
	protected void loadData() {

		backButton.setOnClickListener(new CloseClickListener(this));

		// Prefills the name saved under "userName" (written after a successful password login) and
		// puts the cursor at its end.
		usernameEdit.setText(SharedPreferencesTool.getSharedPreferences(context, "userName", ""));
		Selection.setSelection(usernameEdit.getText(), usernameEdit.getText().length());

		loginButton.setOnClickListener(new LoginClickListener(this));

		//如果是从购买流程过来的，显示“直接购买”按钮，否则隐藏
		if (fromGoodsBuy) {
			noNeedRegisterText.setVisibility(View.VISIBLE);
		} else {
			noNeedRegisterText.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is GONE; visibility alone keeps it from
		// being tapped outside the purchase flow.
		noNeedRegisterText.setOnClickListener(new BuyNowClickListener(this));
		registerText.setOnClickListener(new ActivateUserClickListener(this));

		forgetView.setOnClickListener(new ForgetPasswordClickListener(this));

		sinaLoginView.setOnClickListener(new SinaWeiboLoginListener(this));
		weixinLoginView.setOnClickListener(new WechatLoginListener(this));
		qqLoginView.setOnClickListener(new QZoneLoginListener(this));

		showPasswdCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

		//老会员二次绑定
		ActionDomain actionDomain = commDBDAO.findAction(ActionConstants.redirectBindMobileRoute);
		// The bind-mobile entry is made visible and wired only when its route exists in the local
		// action table.
		if (actionDomain != null) {
			olderLoginView.setVisibility(View.VISIBLE);
			olderLoginView.setOnClickListener(new OpenWebDetailListener(this,actionDomain));
		}
		//应用开启的第三方登录方式
		applyLoginSwitches();
	}

	/**
	 * 应用开启的第三方登录方式
	 */
	protected void applyLoginSwitches() {
		// Reads the server switch JSON cached in shared preferences; with nothing cached, every
		// third-party button keeps its layout visibility.
		String jsonSwitchFunction = SharedPreferencesTool.getSharedPreferences(context, StoragePaths.switchFunctionKey, "");
		if(!TextUtils.isEmpty(jsonSwitchFunction)){
			try {
				Gson gson = new Gson();
				SwitchFunctionDomain sfDomain = gson.fromJson(jsonSwitchFunction, SwitchFunctionDomain.class);
				if(sfDomain != null){
					// These local copies are zeroed below whenever a platform is hidden, so the
					// final check sees the effective state rather than the server values.
					int qq_register = sfDomain.qq_login;
					int weibo_register = sfDomain.weibo_login;
					int weixin_register = sfDomain.weixin_login;
					//获取安装第三方支持的开启方式
					int typeFlag = ThirdSwitchTool.getInstalledThirdFlags(context);
					//如果服务器没有开启或本机不支持该第三方
					if(qq_register == 0 || (ThirdSwitchTool.FLAG_QQ & typeFlag) == 0 ){
						// A platform stays only if its server flag is non-zero and its bit is set
						// in typeFlag; qq_login=1 with no QQ bit hides the QQ button and zeroes
						// qq_register.
						qqLoginView.setVisibility(View.GONE);
						qq_register = 0;
					}
					if(weibo_register == 0 || (ThirdSwitchTool.FLAG_SINA & typeFlag) == 0){
						sinaLoginView.setVisibility(View.GONE);
						weibo_register = 0;
					}
					if(weixin_register == 0 || (typeFlag & ThirdSwitchTool.FLAG_WX) == 0){
						weixinLoginView.setVisibility(View.GONE);
						weixin_register = 0;
					}
					if(qq_register == 0 && weibo_register == 0 && weixin_register == 0){
						// The whole third-party section is hidden only when all three platforms
						// are off.
						otherTypeLayout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				// Malformed JSON is caught and printed, leaving all buttons as laid out.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onRetry() {
	}

	/**
	 * 请求登陆
	 */
	final void requestLogin(){
		//获取登陆接口
		ActionDomain actionDomain = commDBDAO.findAction(ActionConstants.signInPath);
		// Without a locally stored sign-in route there is nothing to post to, so the screen
		// reports failure and closes.
		if(actionDomain == null){
			showToast("登陆失败");
			finish();
		}else{
			showDialog();
			try {
				Map<String, String> maps = new HashMap<String, String>();
				// If DES3 encoding throws, the exception is printed and no request is sent.
				maps.put("mobile", DES3Tool.encode(phoneNumber));
				maps.put("password",DES3Tool.encode(password));
				maps.put("logintype", "1");//登陆方式 1手机+密码 2第三方
				// Request code 15 routes the response to the password-login branch of
				// handleHttpResult.
				HttpRequester.post(HttpResultLoginDomain.class, actionDomain.href, maps, this, 15);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 第三方用户登陆
	 */
	protected void requestThirdLogin() {
		//获取登陆接口
		ActionDomain actionDomain = commDBDAO.findAction(ActionConstants.signInPath);
		// Same missing-route handling as password login: a toast, then the screen closes.
		if(actionDomain == null){
			showToast("第三方登陆失败");
			finish();
		}else{
			showDialog();
			Map<String, String> maps = new HashMap<String, String>();
			// Reads thirdUser without a null check; LoginResultHandler only calls this after
			// checking it.
			maps.put("source_user_id", thirdUser.tokenkey);
			maps.put("source", thirdUser.source);
			maps.put("logintype", "2");		//登陆方式 1手机+密码 2第三方
			// Request code 17 selects the third-party branch of handleHttpResult.
			HttpRequester.post(HttpResultLoginDomain.class, actionDomain.href, maps, this, 17);
		}
	}

	/**
	 * 授权方法 
	 * @param plat 平台对象
	 */
	final void authorize(Platform plat){
		// An account the platform already holds is removed first, so a cached session is not
		// reused for this login.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				plat.removeAccount();
			}
		}
		showDialog();

		// 关闭SSO授权
		String pn = plat.getName();
		if(ThirdPartyUtil.platformSinaWeibo.equals(pn)){
			plat.SSOSetting(false);
		}else if(ThirdPartyUtil.platformQZone.equals(pn)){
			plat.SSOSetting(false);
		}else if(ThirdPartyUtil.platformWechat.equals(pn)){
			plat.SSOSetting(false);
		}else{
			plat.SSOSetting(true);
		}
		plat.setPlatformActionListener(this);	//设置授权事件监听器
		plat.showUser(null);					//执行登录，登录后在回调里面获取用户资料
	}


	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Each authorization callback first clears the dialog shown in authorize().
		dismissDialog();
		ThirdPartyUtil.showNotification(2000L, "第三方授权取消", mHandler, context);
	}

	@Override
	public void onComplete(Platform plat, int arg1, HashMap<String, Object> res) {
		String pn = plat.getName();
		// userId comes from the platform's local record, not from res, and becomes the first
		// UserDomain argument.
		String userId = plat.getDb().getUserId();
		dismissDialog();
		// Each platform reads its own profile keys and sets its own source tag, which
		// ThirdBundPhoneActivity maps back to a display name; a platform not matched here produces
		// no message at all.
		if(pn.equals(ThirdPartyUtil.platformSinaWeibo)){
			if(res != null){
				String name = (String) res.get("name");
				String iconPath = (String) res.get("avatar_hd");
				thirdUser = new UserDomain(userId,"sina",name,iconPath);
				// Message 16 hands control to LoginResultHandler, which starts requestThirdLogin
				// once thirdUser is set.
				mHandler.sendEmptyMessage(16);
				ThirdPartyUtil.showNotification(2000L, "授权成功", mHandler, context);
			}else{
				ThirdPartyUtil.showNotification(2000L, "新浪微博登录失败", mHandler, context);
			}
		}else if(pn.equals(ThirdPartyUtil.platformQZone)){
			if(res != null){
				String name = (String) res.get("nickname");
				String iconPath = (String) res.get("figureurl_qq_2");
				thirdUser = new UserDomain(userId,"qq",name,iconPath);
				mHandler.sendEmptyMessage(16);
				ThirdPartyUtil.showNotification(2000L, "授权成功", mHandler, context);
			}else{
				ThirdPartyUtil.showNotification(2000L, "QQ登录失败", mHandler, context);
			}
		}else if(pn.equals(ThirdPartyUtil.platformWechat)){
			if(res != null){
				String name = (String) res.get("nickname");
				String iconPath = (String) res.get("headimgurl");
				thirdUser = new UserDomain(userId,"weixin",name,iconPath);
				mHandler.sendEmptyMessage(16);
				ThirdPartyUtil.showNotification(2000L, "授权成功", mHandler, context);
			}else{
				ThirdPartyUtil.showNotification(2000L, "微信登录失败", mHandler, context);
			}
		}
	}

	@Override
	public void onError(Platform plat, int arg1, Throwable arg2) {
		dismissDialog();
		ThirdPartyUtil.showNotification(2000L, "授权失败", mHandler, context);
	}

	@Override
    public void handleHttpResult(int code , int _requestCode,  Object result) {
		// The dialog is cleared for every response; only code 1 is dispatched by request code, and
		// every other code goes to PageNavigator.handleError with the result.
		dismissDialog();
		if(code == 1){
			switch (_requestCode) {
				case 15:
					httpResult = (HttpResultLoginDomain)result;
					// api_status 1 means success; any other status shows the server's info text
					// and keeps the screen open.
					if(httpResult.api_status == 1){
						//登陆成功
						commDBDAO.insertUser(httpResult.data.user);
						commDBDAO.saveToken(new AccountDomain(httpResult.data.tokenid));
						// Saved under the same "userName" key that loadData reads for the prefill.
						SharedPreferencesTool.setEditor(context, "userName", phoneNumber);
						AppState.isLoggedIn = true;
						AppState.token = httpResult.data.tokenid;
						finish();
					}else{
						showToast(httpResult.info);
					}
					break;
				case 17:
					httpResult = (HttpResultLoginDomain)result;
					// Unlike code 15, this branch never updates the saved userName.
					if(httpResult.api_status == 1){
						//判断手机号码是否为空
						if(httpResult.data.user == null || httpResult.data.user.mobile == null){
							// 没有手机号则需要绑定
							Intent intent = new Intent(context,ThirdBundPhoneActivity.class);
							// A user that is null or has no mobile is not logged in: no token is
							// stored, and the profile goes to the binding screen under the "user"
							// key it reads.
							intent.putExtra("user", thirdUser);
							IntentTool.startActivity(LoginActivity.this, intent);
						}else{
							//登陆成功
							commDBDAO.insertUser(httpResult.data.user);
							commDBDAO.saveToken(new AccountDomain(httpResult.data.tokenid));
							AppState.isLoggedIn = true;
							AppState.token = httpResult.data.tokenid;
							finish();
						}
					}else{
						showToast(httpResult.info);
					}
					break;
			}
		}else{
			PageNavigator.handleError(context,code, result);
		}
    }
}

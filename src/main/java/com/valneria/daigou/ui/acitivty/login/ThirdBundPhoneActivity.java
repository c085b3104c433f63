/*
 * Screen offering phone binding to a third-party user whose login returned no mobile. It reads the
 * UserDomain from the "user" extra and finishes at once if it is missing. Otherwise it shows a
 * greeting built from the source tag, the user's name and avatar, and attaches
 * BindPhoneClickListener to the bind button; handleHttpResult ignores every response.
 */
package com.valneria.daigou.ui.acitivty.login;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.logo.UserDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 第三方登陆绑定手机界面
 */
public class ThirdBundPhoneActivity extends BaseFragmentActivity {

	UserDomain thirdUser;

	@ViewInject(R.id.iv_round_head)
	ImageView headView ;

	@ViewInject(R.id.tv_user_type)
	TextView userTypeView ;

	@ViewInject(R.id.tv_user_name)
	TextView userNameView ;

	@ViewInject(R.id.btn_bund)
	Button bindButton ;

	@Override
	protected boolean shouldLoadData() {
		thirdUser = (UserDomain) getIntent().getSerializableExtra("user");
		// Without a profile there is nothing to display, so the screen closes and reports that
		// loading should not continue.
		if(thirdUser == null){
			finish();
			return false ;
		}
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_third_bund_phone);
	}

	@Override
	protected void loadData() {
		setTitleBar();
		// Source tags "qq", "sina" and "weixin" map to display names; any other tag leaves type
		// empty, so the greeting shows no platform name.
		String type = "";
		if("qq".equals(thirdUser.source)){
			type = "QQ";
		}else if("sina".equals(thirdUser.source)){
			type = "新浪微博";
		}else if("weixin".equals(thirdUser.source)){
			type = "微信";
		}
		userNameView.setText(thirdUser.username);
		userTypeView.setText("尊敬的"+type+"用户:");
		// The avatar is loaded from head_url through the base class's bitmapUtils.
		bitmapUtils.display(headView, thirdUser.head_url);
		bindButton.setOnClickListener(new BindPhoneClickListener(this));
	}

	private void setTitleBar() {
		PageNavigator.setTitleWithBack(this,"",null);
	}
	@Override
	protected void onRetry() {
		
	}

	@Override
    public void handleHttpResult(int code , int _requestCode,  Object result) {}
    
}

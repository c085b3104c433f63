/*
 * Runs the user-center tab. On each resume it fills the nickname and avatar from the stored user,
 * or shows a login prompt when AppState says nobody is logged in. When the fragment becomes
 * visible and no profile reply is stored yet, onRetry looks up the home-page action in the local
 * database and sends a GET tagged 100. handleHttpResult keeps the reply, and on success
 * applyProfileData copies the action list, message count, service hours and hotline into fields
 * that the click handlers read. Most entries send a logged-out user to the login screen first.
 */
package com.valneria.daigou.ui.acitivty.profile.home;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.domain.http.service.profile.HttpResultProfileDomain;
import com.valneria.daigou.domain.logo.UserDomain;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.daigou.ui.acitivty.login.LoginActivity;
import com.valneria.daigou.ui.acitivty.order.MyOrderActivity;
import com.valneria.daigou.ui.acitivty.profile.AddressManageActivity;
import com.valneria.daigou.ui.acitivty.profile.MyCollectActivity;
import com.valneria.daigou.ui.acitivty.profile.MyMsgActivity;
import com.valneria.daigou.ui.acitivty.profile.ProfileActivity;
import com.valneria.daigou.ui.acitivty.profile.settings.SettingsActivity;
import com.valneria.daigou.ui.dialog.DialogFactory;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.MyBitmapCallBack;

import java.util.List;

/**
 * 用户中心
 * 
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.iv_round_head)
	private ImageView avatarView;
	@ViewInject(R.id.iv_set)
	private View settingsButton;
	@ViewInject(R.id.iv_message)
	private View messageButton;
	@ViewInject(R.id.iv_message_call)
	private View messageBadge;
	// 昵称行
	@ViewInject(R.id.ll_nick)
	private LinearLayout nickLayout;
	// 我的收藏
	@ViewInject(R.id.ll_mycollection)
	private LinearLayout collectionLayout;
	// 我的地址
	@ViewInject(R.id.ll_myaddress)
	private LinearLayout addressLayout;
	// 我的订单
	@ViewInject(R.id.ll_myorder)
	private LinearLayout orderLayout;
	// 我的优惠券
	@ViewInject(R.id.ll_mycoupon)
	private LinearLayout couponLayout;
	// 咨询热线
	@ViewInject(R.id.ll_hotline)
	private LinearLayout hotlineLayout;
	@ViewInject(R.id.tv_nick)
	private TextView nickText;
	@ViewInject(R.id.tv_hotline)
	private TextView hotlineText;

	/**
	 * Built in createView around the default avatar drawable and reused for each avatar load in
	 * onResume.
	 */
	private MyBitmapCallBack headCallback;

	/**
	 * Action links from the last successful profile reply; null until then, and the rel lookups in
	 * onClick and openProfile search this list.
	 */
	private List<ActionDomain> actions;
	/**
	 * Set on any delivered reply to request 100, even one whose api_status is not 1;
	 * onRefreshStatus refetches only while this is null.
	 */
	private HttpResultProfileDomain profileResult;
	/**
	 * User read from the database in onResume; openProfile passes it on as the extra_user extra.
	 */
	private UserDomain user;

	/**
	 * Hours and number shown in the call dialog; initViews sets defaults and applyProfileData
	 * overwrites them with server values.
	 */
	private String servicePeriod;
	String hotline;

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, so the header reflects whatever user record is stored at that
		// moment.
		if (AppState.isLoggedIn) {
			user = commDBDAO.loadUser();
			if (user != null) {
				// The name wins over the mobile number; if both are empty the nickname text is
				// left as it was.
				if (user.username != null && !TextUtils.isEmpty(user.username)) {
					nickText.setText(user.username);
				} else if (!TextUtils.isEmpty(user.mobile)) {
					// 手机号中间部分以星号显示
					String mobile = user.mobile;
					// Masks the number as the first three characters, four stars, then everything
					// from index 7, e.g. 13812345678 becomes 138****5678; charAt(8) needs at least
					// nine characters.
					String prefix = mobile.substring(0, 3);
					String suffix = "";
					if (mobile.charAt(8) != -1)
						suffix = mobile.substring(7);
					nickText.setText(prefix + "****" + suffix);
				}
				// The avatar is loaded only when a URL exists; otherwise the image already shown
				// stays.
				if (!TextUtils.isEmpty(user.head_url))
					bitmapUtils.display(avatarView, user.head_url, headCallback);
			}
		} else {
			// The logged-out branch resets both header views, so an earlier user's name and
			// picture don't remain.
			nickText.setText("点击登录");
			avatarView.setImageResource(R.drawable.bj_user);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		headCallback = new MyBitmapCallBack(R.drawable.bj_user);
		// The inflated layout is kept in rootView as well as returned.
		rootView = inflater.inflate(R.layout.fragment_profile, null);
		return rootView;
	}

	@Override
	protected void initViews() {
		// These defaults stay in the call dialog until a profile reply with data replaces them.
		servicePeriod = "9:00-18:00";
		hotline = "400-000-0000";
		// setFlags replaces all paint flags with the underline flag alone.
		hotlineText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		bindClickListeners();
	}

	private void bindClickListeners() {
		avatarView.setOnClickListener(this);
		nickLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		hotlineLayout.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
	}

	@Override
	protected void onRetry() {
		// Creates the database access on demand while it is still null, because this can run from
		// onRefreshStatus.
		if (commDBDAO == null) {
			commDBDAO = DatabaseAccess.getInstance(context);
		}
		// When the home-page action is missing from the database, no request is sent and no
		// loading view is shown.
		ActionDomain action = commDBDAO.findAction(ActionConstants.myHomePageRoute);
		if (action != null) {
			showLoadingView(true);
			// 100 is the request code that handleHttpResult matches on.
			HttpRequester.get(HttpResultProfileDomain.class, action.href, this,
					100);
		}
	}

	protected void applyProfileData() {
		// Called only after api_status is 1. With null data the earlier values stay, but the badge
		// and hotline text are still refreshed.
		if (profileResult.data != null) {
			actions = profileResult.data.actions;
			// Stored in AppState, which updateMessageBadge reads next.
			AppState.newMessageCount = profileResult.data.new_message_count;
			servicePeriod = profileResult.data.service_period;
			hotline = profileResult.data.service_hot_line;
		}
		updateMessageBadge();
		// The hotline label is set only here, so it keeps its layout text until a successful
		// reply.
		hotlineText.setText("热线: " + hotline);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_nick:
			openProfile();
			break;
		case R.id.iv_round_head:
			openProfile();
			break;
		case R.id.ll_myorder:
			// Order, collection and address take their action from the server's list, while the
			// coupon entry looks its action up in the local database.
			openActionPage(MyOrderActivity.class, ActionConstants.orderMenuRoute);
			break;
		case R.id.ll_mycollection:
			openActionPage(MyCollectActivity.class, ActionConstants.myCollectionRoute);
			break;
		case R.id.ll_myaddress:
			openActionPage(AddressManageActivity.class, ActionConstants.addressListRoute);
			break;
		case R.id.ll_mycoupon:
			if (!AppState.isLoggedIn) {
				IntentTool.startActivity(context, LoginActivity.class);
			} else {
				ActionDomain action = commDBDAO.findAction(ActionConstants.userCouponsAction);
				if (action == null)
					showToast("没有找到服务器接口");
				else
					PageNavigator.handleAction(getActivity(), action);
			}
			break;
		case R.id.ll_hotline:
			// The dialog gets the current hours and number, and HotlineCallback is given this
			// fragment.
			DialogFactory.showCallPhoneDialog(context, servicePeriod, hotline,
					new HotlineCallback(this));
			break;
		case R.id.iv_set: {
			Intent intent = new Intent(context, SettingsActivity.class);
			// Settings opens without a login check; if the lookup yields null, SettingsActivity
			// finishes itself at once.
			intent.putExtra(AppState.actionDomainExtra,
					ActionConstants.findActionByRel(actions, ActionConstants.settingRoute));
			IntentTool.startActivity(context, intent);
		}
			break;
		case R.id.iv_message:
			if (!AppState.isLoggedIn) {
				IntentTool.startActivity(context, LoginActivity.class);
			} else {
				Intent intent = new Intent(context, MyMsgActivity.class);
				intent.putExtra(AppState.actionDomainExtra,
						ActionConstants.findActionByRel(actions, ActionConstants.myMessagePath));
				IntentTool.startActivity(context, intent);
				// The badge is hidden on opening messages, but AppState.newMessageCount is left
				// unchanged, so updateMessageBadge can show it again.
				messageBadge.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Shared by the nickname row and the avatar.
	 */
	private void openProfile() {
		if (!AppState.isLoggedIn) {
			IntentTool.startActivity(context, LoginActivity.class);
		} else {
			Intent intent = new Intent(context, ProfileActivity.class);
			// user can be null if the database had no user on the last resume.
			intent.putExtra("extra_user", user);
			intent.putExtra(AppState.actionDomainExtra,
					ActionConstants.findActionByRel(actions, ActionConstants.changeInfoRoute));
			startActivity(intent);

		}
	}

	private void updateMessageBadge() {
		if (messageBadge != null) {
			// A positive count shows the badge; zero or less hides it.
			if (AppState.newMessageCount > 0) {
				messageBadge.setVisibility(View.VISIBLE);
			} else {
				messageBadge.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shared by order, collection and address: login first, then the matching server action goes
	 * to PageNavigator, or a toast appears when there is none.
	 */
	private void openActionPage(Class<?> cls, String rel) {
		if (!AppState.isLoggedIn) {
			IntentTool.startActivity(context, LoginActivity.class);
		} else {
			ActionDomain action = ActionConstants.findActionByRel(actions, rel);
			if (action == null)
				showToast("没有找到服务器接口");
			else
				PageNavigator.handleAction(getActivity(), action);
		}
	}

	@Override
	public void onRefreshStatus(boolean currentVisibleState) {
		// Refreshes the badge from AppState on each visibility change, and fetches only while no
		// reply is stored, so one delivered reply, even with an error status, stops further
		// fetches.
		updateMessageBadge();
		if (profileResult == null) {
			onRetry();
		}
		super.onRefreshStatus(currentVisibleState);
	}

	@Override
	public void handleHttpResult(int mark, int requestCode, Object result) {
		// Both loading indicators are cleared before any branch runs.
		hideLoadingView();
		dismissProgressDialog();
		// Mark 1 is treated as a delivered reply; every other mark goes to the shared error
		// handler.
		if (mark == 1) {
			switch (requestCode) {
			case 100:
				profileResult = (HttpResultProfileDomain) result;
				if (profileResult.api_status == 1) {
					applyProfileData();
				} else {
					// showLoadingView(false) marks the failed states, unlike the true passed when
					// the request starts.
					showLoadingView(false);
					showToast(profileResult.info);
				}
				break;
			default:
				break;
			}
		} else {
			if (requestCode == 100)
				showLoadingView(false);
			PageNavigator.handleError(context, mark, result);
		}
	}
}

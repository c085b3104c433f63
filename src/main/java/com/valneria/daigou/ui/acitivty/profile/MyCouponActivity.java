/*
 * Shows the user's coupons in a single list, with load-more and pull refresh turned off in
 * onCreate. When the intent carries both goods ids and goods numbers the screen is in order mode:
 * onRetry posts them as goods_ids and goods_numbers, and rows hide their delete icon. Otherwise it
 * fetches the action's href with a GET. Replies reach handleHttpResult, where request 100 fills
 * the list and request 11 removes selectedCoupon. Each row gets a CouponDeleteListener and a
 * CouponSelectListener bound to its coupon.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.http.service.profile.HttpResultMyCouponDomain;
import com.valneria.daigou.domain.profile.CouponDomain;
import com.valneria.daigou.ui.acitivty.base.BaseListFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的优惠券界面
 */
public class MyCouponActivity extends BaseListFragmentActivity {

	/**
	 * Taken from the intent as they are and sent unchanged as request parameters in order mode.
	 */
	String goodsIds;
	String goodsNumbers;

	HttpResultMyCouponDomain couponResult;
	ActionDomain action;
	private List<CouponDomain> coupons;
	CouponAdapter adapter;
	CouponDomain selectedCoupon;
	@ViewInject(R.id.iv_right)
	View rightView;
	/**
	 * Set in shouldLoadData; it chooses POST or GET in onRetry and hides row delete icons in the
	 * adapter.
	 */
	boolean fromOrder = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableLoadMore();
		disablePullRefresh();
	}

	@Override
	protected void loadData() {
		rightView.setVisibility(View.GONE);
		initTitleBar();
		// loadData starts the first fetch directly, since refreshData and loadMoreData do nothing
		// here.
		onRetry();
	}

	private void initTitleBar() {
		PageNavigator.setTitleWithBack(this, "优惠劵", null);

	}

	protected void showCoupons() {
		// A null list becomes an empty one so the adapter can count it, and an empty list shows
		// the no-coupon message.
		coupons = couponResult.data.list;
		if (coupons == null)
			coupons = new ArrayList<CouponDomain>();
		if (coupons.size() <= 0) {
			showEmptyMessage("亲~暂无您的优惠信息");
		} else {
			hideEmptyView();
		}

		if (adapter == null) {
			adapter = new CouponAdapter();
			listView.setDivider(null);
			listView.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
	}

	@Override
	protected boolean shouldLoadData() {
		Intent intent = getIntent();
		goodsIds = intent.getStringExtra(AppState.goodsIdCouponExtra);
		goodsNumbers = intent.getStringExtra(AppState.goodsNumberCouponExtra);
		// Order mode needs both extras to be non-empty; if either is missing or empty, all coupons
		// are fetched by GET.
		if (!TextUtils.isEmpty(goodsIds) && !TextUtils.isEmpty(goodsNumbers)
				&& goodsIds != null && goodsNumbers != null)
			fromOrder = true;
		action = (ActionDomain) intent
				.getSerializableExtra(AppState.actionDomainExtra);

		boolean shouldLoad = true;
		// With no action there is no URL to call, so the screen finishes, shows a toast and
		// returns false.
		if (action == null) {
			finish();
			showToast("没有找到服务器接口");
			shouldLoad = false;
		}
		return shouldLoad;
	}

	@Override
	protected void onRetry() {
		showReload(true);
		if (fromOrder) {
			HashMap<String, String> paras = new HashMap<String, String>();
			paras.put("goods_ids", goodsIds);
			paras.put("goods_numbers", goodsNumbers);
			HttpRequester.post(HttpResultMyCouponDomain.class, action.href, paras,
					this, 100);
		} else {
			HttpRequester.get(HttpResultMyCouponDomain.class, action.href, this,
					100);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_coupon);
	}

	@Override
	protected void refreshData() {
	}

	@Override
	protected void loadMoreData() {
	}

	@Override
	public void handleHttpResult(int resultTag, int reqcode, Object response) {
		hideProgress();
		dismissDialog();
		if (resultTag == 1) {
			switch (reqcode) {
			case 100:
				couponResult = (HttpResultMyCouponDomain) response;
				if (couponResult.api_status == 1) {
					showCoupons();
				} else {
					showReload(false);
					showToast(couponResult.info);
				}
				break;
			case 11:
				HttpResultDomain optionResult = (HttpResultDomain) response;

				if (optionResult.api_status == 1) {
					// Removes the coupon by list equality only if it is still present, then
					// updates the empty state.
					if (coupons.contains(selectedCoupon)) {
						coupons.remove(selectedCoupon);
						adapter.notifyDataSetChanged();
					}

					if (coupons.size() <= 0) {
						showEmptyMessage("亲~暂无您的优惠信息");
					} else {
						hideEmptyView();
					}
				}
				// The server's info message is shown whether or not the operation succeeded.
				showToast(optionResult.info);
				break;
			}

		} else {
			// Only a transport failure on the list request offers a reload; other request codes
			// just go to handleError.
			if (reqcode == 100) {
				showReload(false);
			}
			PageNavigator.handleError(context, resultTag, response);
		}
	}

	class CouponAdapter extends BaseAdapter {
		final MyCouponActivity activity = MyCouponActivity.this;

		class CouponViewHolder {
			@ViewInject(R.id.tv_amount)
			TextView amountText;
			@ViewInject(R.id.tv_vail_time)
			TextView validText;
			@ViewInject(R.id.tv_descript)
			TextView descriptText;
			@ViewInject(R.id.iv_del)
			ImageView deleteIcon;
		}

		public CouponAdapter() {
		}

		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The coupon is read before the view is reused, so both listeners bind this row's
			// coupon.
			final CouponDomain coupon = coupons.get(position);
			CouponViewHolder couponHolder;
			if (convertView == null || convertView.getTag() == null) {
				couponHolder = new CouponViewHolder();
				convertView = inflater.inflate(R.layout.item_profile_my_coupon,
						null);
				ViewUtils.inject(couponHolder,convertView);
				convertView.setTag(couponHolder);
			} else {
				couponHolder = (CouponViewHolder) convertView.getTag();
			}
			
			// In order mode rows can only be picked, not deleted.
			if (fromOrder) {
				couponHolder.deleteIcon.setVisibility(View.GONE);
			} else {
				couponHolder.deleteIcon.setVisibility(View.VISIBLE);
			}

			// Shows the amount followed by the yuan character.
			couponHolder.amountText.setText(coupon.amount + "元");
			couponHolder.descriptText.setText(coupon.descript);
			couponHolder.validText.setText(coupon.use_date_limit);

			couponHolder.deleteIcon
					.setOnClickListener(new CouponDeleteListener(this,
							coupon));

			convertView.setOnClickListener(new CouponSelectListener(this,
					coupon));
			return convertView;
		}

	}
}

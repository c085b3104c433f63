/*
 * Shows a store's description page. onRetry fetches it from the url in the fragment's arguments
 * with request code 100, and handleHttpResult passes a successful reply to bindStoreInfo.
 * bindStoreInfo places the host StoreDetailActivity's header once, fills in address, year, phone,
 * description and a five-star rating, and makes the address open a map. onRefreshStatus fetches
 * again only when no result is held or a refresh is forced.
 */
package com.valneria.daigou.ui.acitivty.store;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.http.service.store.HttpResultStoreDescDomain;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseFragment;

public class StoreInfoFragment extends BaseFragment {

	@ViewInject(R.id.rl_header)
	RelativeLayout headerLayout;
	@ViewInject(R.id.ll_store_address)
	LinearLayout addressLayout;
	@ViewInject(R.id.tv_store_address)
	TextView addressText;
	@ViewInject(R.id.tv_store_tel)
	TextView telText;
	@ViewInject(R.id.tv_store_desc)
	TextView descText;
	@ViewInject(R.id.tv_store_year)
	TextView yearText;
	@ViewInject(R.id.cb_star_first)
	CheckBox star1;
	@ViewInject(R.id.cb_star_second)
	CheckBox star2;
	@ViewInject(R.id.cb_star_third)
	CheckBox star3;
	@ViewInject(R.id.cb_star_fourth)
	CheckBox star4;
	@ViewInject(R.id.cb_star_fifth)
	CheckBox star5;

	/**
	 * Last description reply; while it is null, onRefreshStatus fetches.
	 */
	private HttpResultStoreDescDomain storeDescResult;
	private View headerView = null;

	public StoreInfoFragment() {
		super();
	}

	public StoreInfoFragment(String url) {
		super();
		// Kept in the arguments, which a fragment the system recreates gets back.
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		// Inflated with no parent; the view is kept in rootView and returned.
		rootView = inflater.inflate(R.layout.fragment_store_info, null);
		return rootView;
	}

	@Override
	public void handleHttpResult(int serviceStatus, int requestType,
			Object result) {
		// Hides the loading view for every reply before checking its status.
		hideLoadingView();
		if (serviceStatus == 1) {
			switch (requestType) {
			case 100:
				storeDescResult = ((HttpResultStoreDescDomain) result);
				// A reply with an api_status other than 1 leaves showLoadingView(false) and shows
				// the message as a toast.
				if (storeDescResult.api_status == 1) {
					bindStoreInfo();
				} else {
					showLoadingView(false);
					showToast(storeDescResult.info);
				}
				break;
			}
		} else {
			if (requestType == 100) {
				showLoadingView(false);
			}
			PageNavigator.handleError(context, serviceStatus, result);
		}

	}

	@Override
	protected void onRetry() {
		showLoadingView(true);
		HttpRequester.get(HttpResultStoreDescDomain.class, getArguments().getString("url"), this,
				100);
	}

	/**
	 * Left empty on purpose: data is fetched by onRefreshStatus and onRetry instead.
	 */
	@Override
	protected void initViews() {
	}

	/**
	 * Checks the first starCount boxes: 3 checks stars one to three, 0 or less checks none, and 5
	 * or more checks all.
	 */
	protected void setStarRating(int starCount) {
		star1.setChecked(starCount > 0);
		star2.setChecked(starCount > 1);
		star3.setChecked(starCount > 2);
		star4.setChecked(starCount > 3);
		star5.setChecked(starCount > 4);
	}

	@Override
	public void onRefreshStatus(boolean force) {
		if (storeDescResult == null || force) {
			onRetry();
		}
		super.onRefreshStatus(force);
	}

	protected void bindStoreInfo() {
		if (headerView == null) {
			FragmentActivity activity = getActivity();
			// The header comes from the host activity; under any other host it is skipped, and
			// because headerView stays null the next bind tries again.
			if (activity != null && activity instanceof StoreDetailActivity) {
				headerView = ((StoreDetailActivity) activity)
						.createHeaderView(false);
				// Old children are removed so the layout holds only this header.
				headerLayout.removeAllViews();
				headerLayout.addView(headerView);
			}
		}

		HttpResultStoreDescDomain.StoreDescDomain info = storeDescResult.data;
		// Without an address, the address text and the map click are not set.
		if (info.address != null) {
			addressText.setText(String.valueOf(info.address.address));
			double latitude = info.address.latidude;
			double longitude = info.address.longitude;
			addressLayout.setOnClickListener(new MapOpenListener(this, latitude,
					longitude));
		}
		// String.valueOf turns these values into text; a null value is shown as the text "null".
		yearText.setText(String.valueOf(info.operation_year));
		telText.setText(String.valueOf(info.mobile));
		descText.setText(String.valueOf(info.desc));
		setStarRating(info.recommended_level);
	}

}

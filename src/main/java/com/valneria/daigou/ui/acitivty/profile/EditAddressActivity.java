/*
 * Lets the user create or edit a delivery address. The launching intent supplies an optional
 * existing address, a list of cities with their districts, and an action. shouldLoadData chooses
 * edit or create mode and the title. loadData then fills the form in edit mode and finds the saved
 * city and district as list positions. showAreaPicker builds a map of names from the cities for a
 * picker dialog that opens at those positions. Server replies arrive in handleHttpResult: request
 * code 11 returns the saved address to the caller, and request code 12 finishes with RESULT_OK.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.area.CityProperDomain;
import com.valneria.daigou.domain.area.DistrictDomain;
import com.valneria.daigou.domain.http.service.address.HttpResultNewAddressDomain;
import com.valneria.daigou.domain.profile.AddressDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.dialog.DistributionTimeDialog;
import com.valneria.daigou.ui.dialog.TimeSelectedListener;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditAddressActivity extends BaseFragmentActivity {

	@ViewInject(R.id.iv_right)
	TextView saveView;
	@ViewInject(R.id.et_user_name)
	EditText nameEdit;
	@ViewInject(R.id.et_user_phonenumber)
	EditText phoneEdit;
	@ViewInject(R.id.et_user_address)
	EditText addressEdit;
	@ViewInject(R.id.btn_delete)
	Button deleteButton;
	@ViewInject(R.id.ll_area)
	View areaLayout;
	@ViewInject(R.id.tv_area)
	TextView areaText;
	@ViewInject(R.id.cb_default_address)
	CheckBox defaultCheck;

	/**
	 * Server ids of the chosen city and district. They stay 0 in create mode, and loadData matches
	 * them against the city list to get cityIndex and areaIndex, the positions the picker opens
	 * at.
	 */
	int city_id;
	int area_id;
	int cityIndex, areaIndex;
	// 1 是默认地址
	int is_default = 0;

	/**
	 * Cities from the intent, each with its own district list. They are used both for matching ids
	 * to positions and for the picker's names.
	 */
	ArrayList<CityProperDomain> cities;
	AddressDomain address;
	ActionDomain action;
	HttpResultNewAddressDomain addressResult;
	private String title;
	private boolean editMode = false;

	private DistributionTimeDialog areaDialog;

	/**
	 * Built once with a reference to this activity and handed to the picker dialog when the dialog
	 * is first created.
	 */
	private TimeSelectedListener areaSelectListener = new EditAddressPickerListener(
			this);

	private void initTitleBar() {
		PageNavigator.setTitleWithBack(this, title, new EditAddressClickListener(
				this));
		saveView.setText("保存");
	}

	@Override
	protected boolean shouldLoadData() {
		Intent intent = getIntent();
		address = (AddressDomain) intent
				.getSerializableExtra("extra_addressdomain");
		cities = (ArrayList<CityProperDomain>) intent
				.getSerializableExtra("area");
		action = (ActionDomain) intent
				.getSerializableExtra(AppState.actionDomainExtra);

		boolean shouldLoad = true;
		// A missing action or an empty city list finishes the screen at once, and the method
		// returns false.
		if (action == null || cities == null || cities.size() == 0) {
			finish();
			shouldLoad = false;
		} else {
			if (address != null) {
				editMode = true;
				title = "编辑地址";
			} else {
				title = "新建地址";
				// Create mode works on a fresh AddressDomain and hides the delete button.
				address = new AddressDomain();
				deleteButton.setVisibility(View.GONE);
			}
		}

		return shouldLoad;
	}

	@Override
	protected void onRetry() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_add_address);
	}

	@Override
	protected void loadData() {
		initTitleBar();
		bindListeners();

		if (editMode) {
			city_id = address.city_id;
			area_id = address.area_id;
			is_default = address.is_default;
			// Only the value 1 marks the default address; any other value leaves the box
			// unchecked.
			defaultCheck.setChecked(is_default == 1 ? true : false);
			nameEdit.setText(address.name);
			phoneEdit.setText(address.mobile);
			addressEdit.setText(address.address);
			areaText.setText(address.area);
		}

		// Scans every city. When a city id equals city_id, its position becomes cityIndex, and the
		// last district in it whose id equals area_id gives areaIndex. If nothing matches, both
		// indices keep their earlier values (0 at first). Example: city_id 7 found at position 2,
		// with area_id 30 at district position 4, gives cityIndex 2 and areaIndex 4.
		if (cities != null && cities.size() > 0)
			for (int i = 0; i < cities.size(); i++) {
				int cityID = cities.get(i).id;
				if (city_id == cityID) {
					cityIndex = i;
					List<DistrictDomain> districts = cities.get(i).area;
					if (districts != null && districts.size() > 0)
						for (int j = 0; j < districts.size(); j++) {
							int areaID = districts.get(j).id;
							if (area_id == areaID)
								areaIndex = j;
						}
				}
			}
	}

	private void bindListeners() {
		saveView.setOnClickListener(new EditAddressSubmitListener(this));
		areaLayout.setOnClickListener(new EditAddressPickClickListener(this));
		defaultCheck
				.setOnCheckedChangeListener(new DefaultAddressCheckListener(
						this));
		deleteButton.setOnClickListener(new EditAddressDeleteListener(this));
	}

	final void showAreaPicker() {
		if (cities == null || cities.size() == 0) {
			showToast("暂无区域");
		} else {
			if (areaDialog == null) {
				// Maps each city name to its district names, and stores the list of city names
				// itself under the key extra_list_key. If two cities share a name, the later one's
				// districts replace the earlier ones in the map.
				HashMap<String, ArrayList<String>> array = new HashMap<String, ArrayList<String>>();
				// 父节点列表
				ArrayList<String> groups = new ArrayList<String>();
				for (CityProperDomain city : cities) {
					if (city != null) {
						groups.add(city.name);
						array.put(city.name, buildAreaNames(city.area));
					}
				}

				array.put("extra_list_key", groups);
				View selectedLayout = LayoutInflater.from(context).inflate(
						R.layout.dialog_select_area, null);
				// The dialog is created once and cached. Later calls reuse it, moving its
				// selection to the current indices before showing it.
				areaDialog = new DistributionTimeDialog(context, array,
						selectedLayout, cityIndex, areaIndex);
				areaDialog.setTitle("选择区域");
				areaDialog.setOnSelectedListener(areaSelectListener);
			} else {
				areaDialog.selectItems(cityIndex, areaIndex);
				areaDialog.show();
			}
		}
	}

	/**
	 * Null districts are skipped, so the returned name list can be shorter than the district list.
	 */
	private ArrayList<String> buildAreaNames(List<DistrictDomain> areas) {
		ArrayList<String> names = new ArrayList<String>();
		// A city without a district list gets an empty one.
		if (areas != null)
			for (DistrictDomain area : areas) {
				if (area != null)
					names.add(area.name);
			}

		return names;

	}

	final void saveAndExit() {
		// Only create mode reports RESULT_OK when leaving this way; edit mode finishes without
		// setting a result here.
		if (!editMode)
			setResult(RESULT_OK);

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back-key event, ignoring auto-repeats, and still passes the key
		// on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			saveAndExit();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleHttpResult(int resultTag, int reqcode, Object response) {
		dismissDialog();
		// A resultTag of 1 marks a response that arrived; any other tag goes to
		// PageNavigator.handleError.
		if (resultTag == 1) {
			switch (reqcode) {
			case 11:
				addressResult = (HttpResultNewAddressDomain) response;
				if (addressResult.api_status == 1) {
					// A reply without data leaves address_id unchanged, but the address is still
					// returned to the caller under extra_addressdomain.
					if (addressResult.data != null)
						address.address_id = addressResult.data.address_id;
					Intent i = new Intent();
					i.putExtra("extra_addressdomain", address);
					setResult(RESULT_OK, i);
					finish();
				} else {
					showToast(addressResult.info);
				}
				break;
			case 12:
				HttpResultDomain delResult = (HttpResultDomain) response;
				if (delResult.api_status == 1) {
					setResult(RESULT_OK);
					finish();
				} else {
					showToast(delResult.info);
				}
				break;
			}

		} else {
			PageNavigator.handleError(context, resultTag, response);
		}

	}

}

/*
 * Validates the address form and either returns the address to the caller or posts it to the
 * server. The name, phone, area and detail fields are checked in that order, and the first failure
 * shows a toast and stops. It then builds the request parameters and writes the same values into
 * the activity's address object.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.area.DistrictDomain;
import com.valneria.daigou.domain.http.service.address.HttpResultNewAddressDomain;
import com.zalvolor.app.sdk.tool.StringTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EditAddressSubmitListener implements View.OnClickListener {
	final EditAddressActivity editAddressActivity;

	EditAddressSubmitListener(EditAddressActivity activity) {
		this.editAddressActivity = activity;
	}

	@Override
	public void onClick(View v) {
		String aaddressInformation = editAddressActivity.addressEdit.getText().toString();
		String aphoneInformation = editAddressActivity.phoneEdit.getText().toString();
		String aNameInfromation = editAddressActivity.nameEdit.getText().toString();
		String areaInformation = editAddressActivity.areaText.getText().toString();
		if (TextUtils.isEmpty(aNameInfromation)) {
			editAddressActivity.showToast("姓名不能为空");
			return;
		} else if (!StringTool.matePhoneNumber(aphoneInformation)) {
			editAddressActivity.showToast("亲 您的手机号好像输错了");
			return;
		} else if (TextUtils.isEmpty(areaInformation)) {
			editAddressActivity.showToast("亲 正确的收货地址能帮助您更快收到商品");
			return;
		} else if (TextUtils.isEmpty(aaddressInformation)) {
			editAddressActivity.showToast("详细地址不能为空");
			return;
		} else {
			// The parameter keys are the field names sent in the post body; city and district are
			// added only when they can be resolved below.
			Map<String, String> param = new HashMap<String,String>();
			param.put("consignee", aNameInfromation);
			param.put("tel",aphoneInformation);
			param.put("address",aaddressInformation);
			// The city entry is taken at cityIndex, which the area picker sets. If cities is null,
			// neither city nor district is sent, and address keeps its earlier city_id and
			// area_id.
			if (editAddressActivity.cities != null
					&& editAddressActivity.cities.get(editAddressActivity.cityIndex) != null) {
				editAddressActivity.city_id = editAddressActivity.cities
				.get(editAddressActivity.cityIndex).id;
				// The ids are turned into strings by concatenating with "", because every
				// parameter value is a String.
				param.put("city", editAddressActivity.city_id+"");
				editAddressActivity.address.city_id = editAddressActivity.city_id;

				List<DistrictDomain> districts = editAddressActivity.cities
				.get(editAddressActivity.cityIndex).area;
				// The district is looked up only in the chosen city's list, so it is skipped
				// whenever the city cannot be resolved or lists no such district.
				if (districts != null && editAddressActivity.areaIndex < districts.size()
				&& districts.get(editAddressActivity.areaIndex) != null) {
					editAddressActivity.area_id = districts.get(editAddressActivity.areaIndex).id;
					param.put("district", editAddressActivity.area_id+"");
					editAddressActivity.address.area_id = editAddressActivity.area_id;
				}
			}
			// is_default is sent in every case with whatever value the activity holds, which the
			// default checkbox listener keeps at 1 or 0.
			param.put("is_default", editAddressActivity.is_default+"");

			// The address object is filled on both paths, so the logged-out result and the later
			// reply both see the edited values.
			editAddressActivity.address.name = aNameInfromation; 
			editAddressActivity.address.area = areaInformation; 
			editAddressActivity.address.mobile = aphoneInformation;
			editAddressActivity.address.address= aaddressInformation;
			editAddressActivity.address.is_default = editAddressActivity.is_default;
			// When AppState.isLoggedIn is false, the address is returned through the result
			// intent. Otherwise it is posted, and the reply reaches the activity with request code
			// 11.
			if(!AppState.isLoggedIn)
			{
				// Hand the address back to the caller without sending it to the server
				Intent intent = new Intent(); 
				intent.putExtra("extra_addressdomain",editAddressActivity.address);    
				editAddressActivity.setResult(Activity.RESULT_OK, intent);    
				editAddressActivity.finish();
			}else
			{
				editAddressActivity.showDialogWithCancel(false);
				// The post goes to the activity's action href, and the reply arrives as
				// HttpResultNewAddressDomain.
				HttpRequester.post(HttpResultNewAddressDomain.class, editAddressActivity.action.href, param, editAddressActivity, 11);
			}
		}

	}
}

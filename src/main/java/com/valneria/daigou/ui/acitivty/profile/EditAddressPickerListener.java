/*
 * Receives the chosen city and district, writes them into the area text as "city district" and
 * stores both positions as cityIndex and areaIndex.
 */
package com.valneria.daigou.ui.acitivty.profile;

import com.valneria.daigou.ui.dialog.TimeSelectedListener;

class EditAddressPickerListener implements TimeSelectedListener {
	final EditAddressActivity editAddressActivity;

	EditAddressPickerListener(EditAddressActivity activity) {
		this.editAddressActivity = activity;
	}

	@Override
	public void onTimeSelected(String cityName, String districtName, int cityPos,
			int districtPos) {
		editAddressActivity.areaText.setText(cityName + " " + districtName);
		// EditAddressSubmitListener uses these two indexes to look up the city and district ids in
		// the activity's cities list.
		editAddressActivity.cityIndex = cityPos;
		editAddressActivity.areaIndex = districtPos;
	}
}

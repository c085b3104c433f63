package com.valneria.daigou.ui.acitivty.profile;

import com.valneria.daigou.ui.dialog.TimeSelectedListener;

class EditAddressPickerListener implements TimeSelectedListener {
	final EditAddressActivity editAddressActivity;

	EditAddressPickerListener(EditAddressActivity activity) {
		this.editAddressActivity = activity;
	}

	/**
	 * Shows the picker's two labels as the area text. It also keeps both indices so the submit
	 * listener can look up the city and district ids later.
	 */
	@Override
	public void onTimeSelected(String time1, String time2, int index1,
			int index2) {
		editAddressActivity.areaText.setText(time1 + " " + time2);
		editAddressActivity.cityIndex = index1;
		editAddressActivity.areaIndex = index2;
	}
}

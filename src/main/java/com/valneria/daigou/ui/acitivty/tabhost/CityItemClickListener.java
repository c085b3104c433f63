/*
 * Handles a tap on one row of the city list. Tapping the city that is already selected only closes
 * the list. Tapping any other city saves its name and id to shared preferences, starts the main
 * tab screen and then closes the list.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.view.View;

import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.domain.city.CityDomain;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

/**
 * @Description: 城市中元素的点击操作
 */
class CityItemClickListener implements View.OnClickListener {

    final CitySelectActivity.CityListAdapter cityAdapter;
    private final CityDomain city;

    CityItemClickListener(CitySelectActivity.CityListAdapter cityAdapter, CityDomain city) {
        this.cityAdapter = cityAdapter;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        // The saved id is compared with equals on selectedCityId, so that field must be non-null
        // whenever a row can be tapped.
        if (cityAdapter.activity.selectedCityId.equals(city.id)) {
            cityAdapter.activity.finish();
        } else {
            SharedPreferencesTool.setEditor(cityAdapter.activity.context, StoragePaths.cityNameKey, city.name);
            // The id is turned into text by appending it to an empty string, because both keys are
            // stored as strings.
            SharedPreferencesTool.setEditor(cityAdapter.activity.context, StoragePaths.cityIdKey, city.id + "");
            IntentTool.startActivity(cityAdapter.activity.context, MainTabActivity.class);
            cityAdapter.activity.finish();
        }
    }
}

/*
 * When the current-location city is tapped, stores that city's name and id from the location
 * result under the same preference keys the city list uses. It then asks the main tab activity to
 * load its data again.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.view.View;

import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.domain.http.service.location.HttpResultLocationDomain;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

/**
 * @Description: 当前位置城市的点触事件
 */
class LocationClickListener implements View.OnClickListener{

    final MainTabActivity activity;
    private final HttpResultLocationDomain locationResult;

    LocationClickListener(MainTabActivity activity, HttpResultLocationDomain locationResult) {
        this.activity = activity;
        this.locationResult = locationResult;
    }

    @Override
    public void onClick(View v) {
        // locationResult.data.current must be non-null when this runs, because it is read without
        // a check.
        SharedPreferencesTool.setEditor(activity.context, StoragePaths.cityNameKey, locationResult.data.current.name);
        SharedPreferencesTool.setEditor(activity.context, StoragePaths.cityIdKey, locationResult.data.current.id + "");

        activity.loadData();
    }
}

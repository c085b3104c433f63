/*
 * Lets the user pick a city from a list fetched over HTTP. shouldLoadData reads the stored city id
 * first. loadData then wires the title's back button and the retry view, and calls onRetry, which
 * requests the city list. handleHttpResult keeps the response in locationResult and, on success,
 * showCities fills the list and the current-location row. Each list row and the current-city text
 * get a CityItemClickListener built from the adapter and that row's city.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.city.CityDomain;
import com.valneria.daigou.domain.http.service.location.HttpResultLocationDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 城市选择
 */
public class CitySelectActivity extends BaseFragmentActivity {

    @ViewInject(R.id.lv_main)
    private ListView listView;
    // 当前定位城市
    @ViewInject(R.id.tv_current_city)
    private TextView currentCityText;
    // 定位失败，重新定位
    @ViewInject(R.id.tv_recurrent)
    private View recurrentView;

    /**
     * 已选城市id. An Integer, so that CityItemClickListener's equals(city.id) compares it with the
     * boxed int id.
     */
    Integer selectedCityId;
    /**
     * Last city list response. showCities reads its data only after handleHttpResult has checked
     * that data is not null.
     */
    private HttpResultLocationDomain locationResult;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_city);
    }

    @Override
    protected boolean shouldLoadData() {
        String cityId = SharedPreferencesTool.getSharedPreferences(context, StoragePaths.cityIdKey, "");
        // An empty or missing stored id becomes -1. Otherwise the stored string must parse as a
        // decimal int, e.g. "12" gives 12.
        selectedCityId = TextUtils.isEmpty(cityId) ? -1 : Integer.valueOf(cityId);
        return true;
    }

    @Override
    protected void loadData() {
        PageNavigator.setTitleWithBack(this, "选择城市", new CitySelectFinishListener(this));
        recurrentView.setOnClickListener(new CitySelectLoadListener(this));
        // The first load takes the same path as a retry.
        onRetry();
    }

    @Override
    protected void onRetry() {
        ActionDomain action = commDBDAO.findAction(ActionConstants.cityListRoute);
        // Without a stored cityListRoute action no request is made and the screen stays as it is.
        if (action != null) {
            showReload(true);
            // The response comes back to this activity's handleHttpResult, which does not look at
            // request code 100.
            HttpRequester.get(HttpResultLocationDomain.class, action.href, this, 100);
        }
    }

    /**
     * 显示当前定位城市和城市列表
     */
    private void showCities() {
        // A null list from the server shows as an empty list, because the adapter constructor
        // swaps in an empty ArrayList.
        CityListAdapter cityAdapter = new CityListAdapter(locationResult.data.list);
        listView.setAdapter(cityAdapter);
        CityDomain current = locationResult.data.current;
        // Without a located city, the current-city row is hidden and the retry view takes its
        // place.
        if (current != null) {
            currentCityText.setText(current.name);
            currentCityText.setOnClickListener(new CityItemClickListener(cityAdapter, current));
            currentCityText.setVisibility(View.VISIBLE);
            recurrentView.setVisibility(View.GONE);
        } else {
            currentCityText.setVisibility(View.GONE);
            recurrentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleHttpResult(int result, int requestCode, Object obj) {
        // Progress is hidden on both paths. Result 1 marks a completed request, while api_status 1
        // with data present marks the service's success.
        hideProgress();
        if (result == 1) {
            locationResult = (HttpResultLocationDomain) obj;
            if (locationResult.api_status == 1 && locationResult.data != null) {
                showCities();
            } else {
                // On a service-level failure the reload state is shown together with the server's
                // info text.
                showReload(false);
                showToast(locationResult.info);
            }
        } else {
            showReload(false);
            PageNavigator.handleError(context, result, obj);
        }
    }

    /**
     * @ClassName: CityListAdapter
     * @Description: 城市列表适配器
     */
    class CityListAdapter extends BaseAdapter {

        // 外部页面，供列表项点击事件使用
        final CitySelectActivity activity = CitySelectActivity.this;
        private List<CityDomain> cities;

        CityListAdapter(List<CityDomain> cities) {
            // Null becomes an empty list, so getCount and getItem never touch a null list.
            this.cities = (cities == null ? new ArrayList<CityDomain>() : cities);
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. The row's click
            // listener is also created fresh, with this adapter and the row's city.
            View view = inflater.inflate(R.layout.include_list_item_layout, null);
            TextView nameView = (TextView) view.findViewById(R.id.tv_item_name);
            nameView.setText(cities.get(position).name);
            view.setOnClickListener(new CityItemClickListener(this, cities.get(position)));
            return view;
        }
    }
}

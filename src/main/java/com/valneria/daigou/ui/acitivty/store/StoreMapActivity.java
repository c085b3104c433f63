/*
 * Shows a store's location on a Baidu map. The coordinates come from the intent extras "latitude"
 * and "longitude", and if either is 0 the activity finishes. onCreate registers SDKReceiver for
 * two SDK broadcast actions, and loadData builds a MapView centred on the point and then adds a
 * marker. Pause, resume and destroy are forwarded to the MapView; onDestroy also unregisters the
 * receiver and recycles the marker icon.
 */
package com.valneria.daigou.ui.acitivty.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;

public class StoreMapActivity extends BaseFragmentActivity {

    @ViewInject(R.id.rl_map)
    private RelativeLayout mapContainer;

    private BaiduMap baiduMap;
    private MapView mapView;

    /**
     * Zero in either coordinate is treated as missing, because 0 is the default read when an extra
     * is absent.
     */
    private double latitude;
    private double longitude;
    /**
     * 用于显示定位信息
     */
    private LatLng position;

    private SDKReceiver receiver;

    /**
     * Created with the activity and shared by addMarker; onDestroy recycles it.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);

    /**
     * The body is empty, as this class starts no request of its own.
     */
    @Override
    public void handleHttpResult(int result, int requestCode, Object obj) {

    }

    @Override
    protected boolean shouldLoadData() {
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        // For example, latitude 31.2 with longitude 0 still finishes the activity, because both
        // values must be non-zero.
        if (latitude != 0 && longitude != 0) {
            return true;
        } else {
            finish();
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register listener
        IntentFilter iFilter = new IntentFilter();
        // The receiver matches only these two action strings, which onReceive compares again to
        // choose the toast.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");

        receiver = new SDKReceiver();
        // onDestroy unregisters the receiver whenever it was created, so this registration is
        // always paired with one unregister.
        registerReceiver(receiver, iFilter);
    }

    @Override
    protected void initData(Bundle data) {

        setContentView(R.layout.activity_store_map);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mapView is created in loadData, which does not run when the coordinates are missing.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Receiver, map and icon are released after the base class's onDestroy, each behind its
        // own null check.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (markerIcon != null) {
            // The icon is recycled after the map view is destroyed, so no live marker still draws
            // it.
            markerIcon.recycle();
        }
    }

    @Override
    protected void loadData() {
        showStoreTitle();

        // initMap must come before addMarker, because it sets both baiduMap and position.
        initMap();

        addMarker();
    }

    private void initMap() {
        position = new LatLng(latitude, longitude);
        // 构造地图状态
        MapStatus ms = new MapStatus.Builder().target(position)
                .overlook(0).build();
        BaiduMapOptions options = new BaiduMapOptions()
                .mapStatus(ms);
        // The MapView is built in code with these options rather than taken from the layout, then
        // added to the rl_map container.
        mapView = new MapView(this, options);
        baiduMap = mapView.getMap();

        mapContainer.addView(mapView);
    }

    public void addMarker() {
        // The marker is draggable with z-index 9, but no drag listener is set here, so a moved
        // marker is never read back.
        MarkerOptions markOption = new MarkerOptions()
                .position(position)
                .icon(markerIcon)
                .zIndex(9)
                .draggable(true);
        baiduMap.addOverlay(markOption);
    }

    private void showStoreTitle() {
        PageNavigator.setTitleWithBack(this, "店铺地址", null);
    }

    @Override
    protected void onRetry() {

    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {
        /**
         * For a receiver registered this way, onReceive runs on the main thread, which lets
         * showToast be called directly.
         */
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("permission check error")) {
                showToast("key 验证失败!");
            } else if (action.equals("network error")) {
                showToast("网络错误！");
            }
        }
    }
}

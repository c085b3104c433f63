/*
 * Wraps a location client as a lazily created singleton that caches the latest accepted fix.
 * getInstance builds and configures the client but does not start it; onStart or refreshLocation
 * starts it. Updates arrive in LocationReceiver. Accepted fixes update the coordinate fields and
 * are stored as a JSON-style string in shared preferences, while other codes set hasLocationError.
 */
package com.valneria.daigou.business.location;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valneria.daigou.android.app.GoGoApp;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.zalvolor.app.sdk.business.log.LogHelper;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

public class LocationProvider {
    private static LocationProvider instance;
    private Application application;
    private int scanSpan = 600000;
    private LocationClient locationClient = null;
    private boolean started = false;
    LocationReceiver receiver;
    BDLocation lastLocation;
    public boolean hasLocationError = false;
    /**
     * Both coordinates stay 0 until the first accepted fix, so these getters alone cannot tell a
     * real 0,0 position from no fix.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;

    private LocationProvider(Application application) {
        this.application = application;
        init();
    }

    public static LocationProvider getInstance() {
        // Checks again under the class lock so that concurrent first calls build one instance; the
        // constructor runs init, which creates and configures the client.
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    instance = new LocationProvider(GoGoApp.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Registers the receiver before anything can start the client, resets the cached JSON and
     * applies the options.
     */
    public void init() {
        locationClient = new LocationClient(application);
        receiver = new LocationReceiver();
        locationClient.registerLocationListener(receiver);
        locationJson = "";
        configureOption();
    }

    protected void configureOption() {
        LocationClientOption option = new LocationClientOption();
        // Battery-saving mode with bd09ll coordinates, the scanSpan value and address lookup,
        // which supplies the address text that saveLocation writes.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setScanSpan(scanSpan);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    private String locationJson;

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void onStart() {
        // The started flag keeps repeated calls from starting the client twice.
        if (!started) {
            locationClient.start();
            started = true;
        }
    }

    public void onStop() {
        // Stops the client only if it is running, but always clears the flag so that a later
        // onStart starts it again.
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        started = false;
    }

    public void refreshLocation() {
        // A running client is asked for a fresh fix; otherwise this falls back to onStart.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            onStart();
        }
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only these four locType codes count as a fix; any other code sets hasLocationError
            // and leaves the cached position unchanged.
            if (location.getLocType() == 161 || location.getLocType() == 61
                    || location.getLocType() == 66 || location.getLocType() == 68) {
                // 保存定位信息
                saveLocation(location, null);
                // lastLocation and the coordinates are set after saving; saveLocation clears
                // hasLocationError for the accepted codes.
                lastLocation = location;
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
            } else {
                hasLocationError = true;
            }
        }
    }

    private void saveLocation(BDLocation location, String cityId) {
        if (location != null) {

            int locType = location.getLocType();
            if (locType == 161 || locType == 61 || locType == 66
                    || locType == 68) {
                hasLocationError = false;
                // Built by hand: cityId would be appended unquoted, but the receiver passes null,
                // so city is written as an empty quoted string; date, locType and address are
                // quoted, and the numbers are not.
                locationJson = new StringBuffer().append("{")
                        .append("\"date\": ")
                        .append("\"" + location.getTime() + "\"").append(",")
                        .append("\"time\": ")
                        .append(System.currentTimeMillis()).append(",")
                        .append("\"locType\": ")
                        .append("\"" + location.getLocType() + "\"").append(",")
                        .append("\"latitude\": ")
                        .append(location.getLatitude()).append(",")
                        .append("\"lontitude\": ")
                        .append(location.getLongitude()).append(",")
                        .append("\"radius\": ").append(location.getRadius())
                        .append(",").append("\"city\": ")
                        .append(TextUtils.isEmpty(cityId) ? "\"\"" : cityId)
                        .append(",").append("\"address\": ")
                        .append("\"" + location.getAddrStr() + "\"")
                        .append("}").toString();
                LogHelper.i("LocationProvider", locationJson);
                // Persisted under StoragePaths.lastLocationKey, so the last accepted fix is kept
                // in shared preferences.
                SharedPreferencesTool.setEditor(application, StoragePaths.lastLocationKey, locationJson);
            } else {
                hasLocationError = true;
                LogHelper.i("LocationProvider", locType + "");
            }
        }
    }
}

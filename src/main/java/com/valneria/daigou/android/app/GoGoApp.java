/*
 * Application subclass that runs app-wide startup once per process. It initializes the map SDK and
 * publishes itself and the application context through static getters. It marks the user as logged
 * in when a stored user exists and starts the download service. It registers the crash handler
 * and, in debug builds, starts the activity observer and applies a stored API address. It also
 * hands out one shared MediaPlayer.
 */
package com.valneria.daigou.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.baidu.mapapi.SDKInitializer;
import com.valneria.daigou.android.service.DownloadService;
import com.valneria.daigou.android.service.ObserveActivityService;
import com.valneria.daigou.business.crash.CrashHandler;
import com.valneria.daigou.business.http.BaseConfig;
import com.valneria.daigou.business.location.LocationProvider;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.BusinessConfig;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.domain.logo.UserDomain;
import com.zalvolor.app.sdk.business.log.LogHelper;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

public class GoGoApp extends Application {
    /**
     * Set in onCreate, so getInstance and getContext return null before the application has been
     * created.
     */
    private static GoGoApp instance;
    private static Context mContext;
    private LocationProvider locationProvider;

    public static GoGoApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return mContext;
    }

    private Activity activity = null;

    private MediaPlayer mMediaPlayer;

    public MediaPlayer getMediaPlayer() {
        // Stops a playing player and hands back that same instance; otherwise a new player
        // replaces the old one, which is released.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
            mMediaPlayer.stop();
        else {
            if (mMediaPlayer != null)
                mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
        }
        return mMediaPlayer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Map SDK failures are only printed, so the rest of startup still runs.
        try {
            SDKInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Must be set before the database is opened below, because DatabaseHelper.getInstance
        // builds its helper from GoGoApp.getInstance().
        instance = this;
        mContext = getApplicationContext();
        locationProvider = LocationProvider.getInstance();
        // A stored user row counts as logged in. Without one, AppState.isLoggedIn keeps whatever
        // value it had.
        UserDomain user = DatabaseAccess.getInstance(mContext).loadUser();
        if (user != null) {
            AppState.isLoggedIn = true;
        }

        // The service must be created before DownloadService.startDownload is called, because that
        // static method uses the context and notification manager set in the service's onCreate.
        Intent downloadIntent = new Intent(mContext, DownloadService.class);
        startService(downloadIntent);

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());

        if (LogHelper.isDebug) {
            Intent intent = new Intent(mContext, ObserveActivityService.class);
            mContext.startService(intent);

            // Reads a stored API address, defaulting to BaseConfig.launchApiUrl. Only a value that
            // differs from the default is passed to BusinessConfig.
            String switchIp = SharedPreferencesTool.getSharedPreferences(mContext, StoragePaths.switchIpKey, BaseConfig.launchApiUrl);
            if (!BaseConfig.launchApiUrl.equals(switchIp)) {
                BusinessConfig.setBusinessValue(switchIp);
            }
        }

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

}

/*
 * Gathers device, network and app details into a DeviceInfoDomain, and reads the app's version
 * code and name from the PackageManager. getDeviceInfo needs an Activity because the telephony
 * service, MAC address, network type and screen size all come from it. The version lookups accept
 * any Context and fall back to a default when the package lookup throws.
 */
package com.valneria.daigou.comm.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.valneria.daigou.android.app.GoGoApp;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.domain.logo.DeviceInfoDomain;
import com.zalvolor.app.sdk.tool.NetworkTool;
import com.zalvolor.app.sdk.tool.ViewTool;

/**
 * 系统移动端设备的一些信息
 */
public class DeviceHelper {

    public static DeviceInfoDomain getDeviceInfo(Activity activity) {
        // 获取移动终端设备的信息
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.getDeviceId();// 获取设备IMEI。如果存在返回唯一设备ID；如果设备ID不可用，则返回null。
        String imsi = telephonyManager.getSubscriberId();// 获取IMSI。如果存在则返回IMSI；否则返回null。

        String packageName = GoGoApp.getInstance().getPackageName();
        // Concatenation turns the int into text, e.g. version code 12 becomes "12", and a failed
        // lookup gives "0".
        String versionCode = getVersionCode(activity) + "";
        String model = android.os.Build.MODEL;
        int osType = ActionConstants.osTypeAndroid;
        String os = android.os.Build.VERSION.RELEASE;
        String mac = NetworkTool.getMac(activity);
        String networkType = NetworkTool.NetworkType(activity) + "";
        int width = ViewTool.getWidth(activity);
        int height = ViewTool.getHeight(activity);
        DeviceInfoDomain deviceInfoDomain = new DeviceInfoDomain(packageName, //
                versionCode, //
                model, //
                osType, //
                os, //
                imsi, //
                mac, //
                networkType, //
                width, //
                height);//

        return deviceInfoDomain;
    }

    public static int getVersionCode(Context context) {
        // 0 is what callers receive if getPackageInfo throws.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // The default "V1.0" is kept only when getPackageInfo throws; otherwise the manifest's
        // versionName is returned as it is.
        String versionName = "V1.0";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}

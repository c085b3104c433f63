/*
 * Sends the app's HTTP requests and screens their replies. Each request method first checks for a
 * network connection (code 50 if there is none) and a non-empty URL (code 49 if it is empty). It
 * then builds headers and hands the call to HttpResultTool with a reply handler chosen by method:
 * HttpDomainCallBack for POST, HttpQuietDomainCallBack for GET and HttpMessageCallBack for
 * uploads. Each of those handlers calls checkResponse before parsing, so every reply passes the
 * same sys_status test.
 */
package com.valneria.daigou.business.http;

import android.text.TextUtils;

import com.valneria.daigou.android.app.GoGoApp;
import com.valneria.daigou.business.location.LocationProvider;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.comm.util.DeviceHelper;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.domain.base.LocationDomain;
import com.valneria.daigou.domain.http.service.HttpResultLogoUpdateDomain;
import com.valneria.daigou.domain.http.service.HttpResultStringDomain;
import com.valneria.daigou.domain.logo.AccountDomain;
import com.valneria.daigou.domain.logo.DeviceInfoDomain;
import com.zalvolor.app.sdk.business.html.HttpResultTool;
import com.zalvolor.app.sdk.business.html.IDataCallBack;
import com.zalvolor.app.sdk.business.log.LogHelper;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.DES3Tool;
import com.zalvolor.app.sdk.tool.FileTool;
import com.zalvolor.app.sdk.tool.GsonUtil;
import com.zalvolor.app.sdk.tool.NetworkTool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.http.RequestParams;

/**
 * Description:网络请求分发
 */
public class HttpRequester {

    /**
     * Log tag for upload sizes and server status messages.
     */
    public static String STR_TAG = "Http2Service";

    /**
     * Fetches logo update data by GET with no query parameters, parsed as
     * HttpResultLogoUpdateDomain.
     */
    public static void getLogoUpdate(String url, IDataCallBack back, int requestCode) {
        get(HttpResultLogoUpdateDomain.class, url, back, requestCode);
    }

    /**
     * 提交加密后的设备信息
     *
     * @param actionDomain
     * @param deviceInfo
     * @param back
     * @param requestCode
     */
    public static void postWithDeviceInfo(ActionDomain actionDomain, DeviceInfoDomain deviceInfo, IDataCallBack back, int requestCode) {
        // With a null deviceInfo, this empty string is what goes to DES3Tool.encode.
        String deviceInfoEncoded = "";
        if (deviceInfo != null) {
            deviceInfoEncoded = GsonUtil.toJson(deviceInfo);
        }

        try {
            deviceInfoEncoded = DES3Tool.encode(deviceInfoEncoded);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        // The encoded text travels as the single form field DEVICE_INFO to the action's href, and
        // the reply is parsed as HttpResultStringDomain.
        params.put("DEVICE_INFO", deviceInfoEncoded);

        post(HttpResultStringDomain.class, actionDomain.href, params, back, requestCode);
    }


    /**
     * Uploads each path in files as a multipart body part and parses the reply into clazz through
     * HttpMessageCallBack.
     */
    public static <T> void uploadFiles(Class<T> clazz, String url, List<String> files, IDataCallBack baseHttpDataCallBack,
                                       int requestCode) {
        // A negative network type means no connection, so the caller gets code 50 and no request
        // is made.
        if (NetworkTool.NetworkType(GoGoApp.getContext()) < 0) {
            // 断网操作
            baseHttpDataCallBack.handleHttpResult(50,
                    requestCode, null);
            return;
        }

        if (!TextUtils.isEmpty(url)) {

            RequestParams params = new RequestParams();
            // A null list or any failure while adding parts is caught below and reported as code
            // 0, and nothing is sent.
            try {
                // Parts are named by index: for files ["a.jpg", "b.jpg"] the body holds userfile0
                // and userfile1.
                int i = 0;
                for (i = 0; i < files.size(); i++) {
                    params.addBodyParameter("userfile" + i, new File(files.get(i)));
                }
            } catch (Exception ex) {

                // 上传失败，请重新上传
                baseHttpDataCallBack.handleHttpResult(0,
                        requestCode, null);
                return;
            }

            // 输出上传文件大小
            for (String imgPath : files) {
                // Sizes are logged only after all parts were added, just before the upload starts.
                LogHelper.i(STR_TAG, "fileLength:" + FileTool.getFileSize(imgPath));
            }

            Map<String, String> headers = buildHeaders();
            HttpResultTool.uploadFile(url, params, headers, new HttpMessageCallBack(
                    baseHttpDataCallBack, requestCode,
                    clazz));

        } else {

            // 系统错误，请稍后重试
            baseHttpDataCallBack.handleHttpResult(49,
                    requestCode, null);

        }
    }

    /**
     * Posts params as a form to url; HttpDomainCallBack parses the reply into clazz and prints
     * parse errors.
     */
    public static <T> void post(Class<T> clazz, String url, Map<String, String> params, IDataCallBack baseHttpDataCallBack,
                                int requestCode) {
        if (NetworkTool.NetworkType(GoGoApp.getContext()) < 0) {
            // 断网操作
            baseHttpDataCallBack.handleHttpResult(50,
                    requestCode, null);
            return;
        }

        // An empty or null url is reported as code 49 without sending a request.
        if (!TextUtils.isEmpty(url)) {

            Map<String, String> headers = buildHeaders();
            HttpResultTool.basePost(url, params, headers, new HttpDomainCallBack(
                    baseHttpDataCallBack, requestCode,
                    clazz));

        } else {

            // 系统错误，请稍后重试
            baseHttpDataCallBack.handleHttpResult(49,
                    requestCode, null);

        }
    }

    /**
     * Plain GET that delegates with an empty, non-null parameter map.
     */
    public static <T> void get(Class<T> clazz, String url,
                               IDataCallBack baseHttpDataCallBack, int requestCode) {

        getWithParams(clazz, url, new HashMap<String, String>(),
                baseHttpDataCallBack, requestCode);
    }

    /**
     * Sends a GET with params; HttpQuietDomainCallBack parses the reply and reports parse errors
     * as code 48 without printing them.
     */
    public static <T> void getWithParams(Class<T> clazz, String url,
                                         Map<String, String> params,
                                         IDataCallBack baseHttpDataCallBack,
                                         int requestCode) {
        if (NetworkTool.NetworkType(GoGoApp.getContext()) < 0) {

            // 断网操作
            baseHttpDataCallBack.handleHttpResult(50,
                    requestCode, null);
            return;
        }

        if (!TextUtils.isEmpty(url)) {

            Map<String, String> headers = buildHeaders();

            HttpResultTool.baseGet(url, params, headers, new HttpQuietDomainCallBack(
                    baseHttpDataCallBack, requestCode, clazz));

        } else {

            // 系统错误，请稍后重试
            baseHttpDataCallBack.handleHttpResult(49,
                    requestCode, null);

        }
    }

    /**
     * Builds the two headers sent with every request: Token and X-Device-Info.
     */
    public static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<String, String>();

        // The token is cached in AppState.token. When it is empty, the saved account is loaded
        // from the database. If no account exists, the header goes out with whatever empty or null
        // value AppState.token holds.
        if (TextUtils.isEmpty(AppState.token)) {
            AccountDomain account = DatabaseAccess.getInstance(GoGoApp.getContext()).loadAccount();

            if (account != null) {
                AppState.token = account.token;
            }
        }

        // The same timestamp becomes the time field inside X-Device-Info.
        long currentTime = System.currentTimeMillis();
        String deviceInfo = buildDeviceInfo(currentTime);

        headers.put("Token", AppState.token);
        headers.put("X-Device-Info", deviceInfo);

        return headers;
    }

    /**
     * Collects site, network type, coordinates, image quality, app version code and name, request
     * time and OS type into a map, and returns the map as JSON.
     */
    private static String buildDeviceInfo(long requestTime) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("site",
                SharedPreferencesTool.getSharedPreferences(GoGoApp.getContext(), StoragePaths
                        .cityIdKey, ""));
        paramsMap.put("network", NetworkTool.NetworkType(GoGoApp.getContext()) + "");

        LocationProvider locationProvider = GoGoApp.getInstance().getLocationProvider();
        // A longitude of exactly 0 is taken as no fix yet, so the last saved location JSON is used
        // instead. If none was saved, the lng and lat fields are left out.
        if (locationProvider.getLongitude() == 0) {
            // 尚未定位时使用上次保存的位置
            String fechedLocation = SharedPreferencesTool.getSharedPreferences(GoGoApp.getContext(), StoragePaths.lastLocationKey, "");
            if (!TextUtils.isEmpty(fechedLocation)) {
                LocationDomain domain = GsonUtil.toDomain(fechedLocation, LocationDomain.class);
                paramsMap.put("lng", domain.lontitude + "");
                paramsMap.put("lat", domain.latitude + "");

            }
        } else {
            paramsMap.put("lng", locationProvider.getLongitude() + "");
            paramsMap.put("lat", locationProvider.getLatitude() + "");
        }

        // Image quality falls back to "high" when no preference is stored.
        paramsMap.put("pic_quality",
                SharedPreferencesTool.getSharedPreferences(GoGoApp.getContext(), StoragePaths.imageQualityKey, "high"));
        paramsMap.put("version", DeviceHelper
                .getVersionCode(GoGoApp.getContext())
                + "");
        // api_version carries the version name, while version carries the version code.
        paramsMap.put("api_version", DeviceHelper.getVersionName(GoGoApp.getContext()) + "");
        paramsMap.put("time", requestTime + "");
        paramsMap.put("os_type", ActionConstants.osTypeAndroid + "");

        return GsonUtil.toJson(paramsMap);
    }

    /**
     * Returns false only when the body parses as JSON and its sys_status is not 1; in that case it
     * has already sent code 0 with the info text to the callback.
     */
    public static boolean checkResponse(String response,
                                        IDataCallBack baseHttpDataCallBack, int requestCode) {
        // A body that is not JSON, or lacks sys_status or info, throws JSONException, which is
        // dropped, so it passes as true and is left to the Gson parse. Example:
        // {"sys_status":2,"info":"x"} reports code 0 with "x" and returns false, while
        // {"sys_status":1,"info":""} returns true.
        try {
            JSONObject responseObj = new JSONObject(response);

            int status = responseObj.getInt("sys_status");
            String info = responseObj.getString("info");

            LogHelper.i(STR_TAG, "平台status:" + status);

            if (status != 1) {
                baseHttpDataCallBack.handleHttpResult(0,
                        requestCode, info);
                return false;
            }
        } catch (JSONException e) {
        }

        return true;
    }
}

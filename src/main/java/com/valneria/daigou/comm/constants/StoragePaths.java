/*
 * Builds the app's storage locations once, when the class is first loaded. The root directory
 * lives on external storage and is named after the package, and fixed subpaths under it hold
 * images, caches, update packages, logs, backups, video and the web app.js and app.css files. The
 * class also keeps a set of preference key strings prefixed "sp_". The paths are plain strings;
 * nothing here creates the directories.
 */
package com.valneria.daigou.comm.constants;

import android.os.Environment;

import com.valneria.daigou.android.app.GoGoApp;

import java.io.File;

/**
 * storage path list
 * 
 */
public class StoragePaths {
	/**
	 * Evaluated during class initialization, so GoGoApp.getInstance() must already be available
	 * when any field of this class is first touched. Storage state is read only once; a later
	 * mount or unmount does not change rootDir. With storage mounted at /storage/emulated/0 and a
	 * package named p, rootDir is /storage/emulated/0/p.
	 */
	public static final String rootDir = getStorageDir() + File.separator
			+ GoGoApp.getInstance().getPackageName();
	public static final String imageDir = rootDir + "/Image";
	public static final String xutilsCacheDir = rootDir + "/XutilsCache";
	public static final String updateApkDir = rootDir + "/UpdateApk";
	public static final String logDir = rootDir + "/log";
	/**
	 * logFile sits inside logDir, so logDir must exist before a file can be written at this path.
	 */
	public static final String logFile = rootDir + "/log/log.log";
	public static final String backupDir = rootDir + "/backup";
	public static final String videoDir = rootDir + "/Video";
	public static final String tempCacheDir = rootDir + "/TempCache";
	public static final String appJsFile = rootDir + "/app.js";
	public static final String appCssFile = rootDir + "/app.css";

	public static String getStorageDir() {
		// Any state other than mounted, including read-only media, falls back to the literal
		// "/sdcard", so the returned path may not be writable.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().toString() : "/sdcard";
	}

	/**
	 * 引导页-标识
	 */
	public static String guideFirstStartKey = "sp_guide_first_start";

	/**
	 * 上次提交日志时间-key
	 */
	public static String uploadLogTimeKey = "sp_upload_log_time";

	/**
	 * 上次定位位置-key
	 */
	public static String lastLocationKey = "sp_last_loaction";

	/**
	 * 上次当前地址-key
	 */
	public static String lastAddressKey = "sp_last_address";

	/**
	 * 消息提醒开关-key
	 */
	public static String switchMsgKey = "sp_switch_msg";

	/**
	 * 百度推送参数-key
	 */
	public static String baiduPushParamsKey = "sp_baidu_push_params";

	/**
	 * 选择地址id-key
	 */
	public static String selectAddressIdKey = "sp_select_address_id";

	/**
	 * 购物车缓存-key
	 */
	public static String shoppingCartCacheKey = "sp_shoppingcart_cache";

	/**
	 * 功能开关-key
	 */
	public static String switchFunctionKey = "sp_switch_funcation";

	/**
	 * 测试ip开关-key
	 */
	public static String switchIpKey = "sp_switch_ip";

	/**
	 * 城市名称-key
	 */
	public static String cityNameKey = "sp_city_name";

	/**
	 * 城市id-key
	 */
	public static String cityIdKey = "sp_city_id";

	/**
	 * 上次选择城市名称-key
	 */
	public static String lastCityNameKey = "sp_last_city_name";

	/**
	 * 上次选择城市id-key
	 */
	public static String lastCityIdKey = "sp_last_city_id";

	/**
	 * 当前城市名称-key
	 */
	public static String locationNameKey = "sp_location_name";

	/**
	 * 当前城市id-key
	 */
	public static String locationIdKey = "sp_location_id";

	/**
	 * 图片质量-key
	 */
	public static String imageQualityKey = "sp_image_quality";

	/**
	 * 消息推送-key
	 */
	public static String msgPushKey = "sp_msg_push";

	/**
	 * 是否是测试环境-key
	 */
	public static String isTestKey = "sp_is_test";

	/**
	 * logo-key
	 */
	public static String logoImageKey = "sp_logo_image";
}

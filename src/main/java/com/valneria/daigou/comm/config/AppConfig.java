/*
 * App-wide settings kept as public static strings, such as the WeChat app id used for payment.
 */
package com.valneria.daigou.comm.config;

public class AppConfig {

    public static String appName = "sampleshop";

    public static String wxAppId = "YOUR_WX_APP_ID";

    /**
     * 值必须是24位字符串
     */
    public static  String desKey = "REPLACE_WITH_24CHAR_KEY!";
}

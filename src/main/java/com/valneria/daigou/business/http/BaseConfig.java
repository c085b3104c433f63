/*
 * Holds the base site address and the launch page API address as static, reassignable strings.
 */
package com.valneria.daigou.business.http;

/**
 * Description:包含所有接口地址
 */
public class BaseConfig {

    public static String siteUrl = "http://shop.example";

    /**
     * 启动页
     */
    public static String launchApiUrl = "http://api.example/api.php/launch";
}

package com.valneria.daigou.comm.constants;

import com.valneria.daigou.business.http.BaseConfig;

/**
 * 功能配置信息
 * 
 */
public class BusinessConfig extends BaseConfig {

	/**
	 * Overwrites the launch URL inherited from BaseConfig, which is shared by every user
	 * of BaseConfig.
	 */
	public static void setBusinessValue(String businessValue) {
		BusinessConfig.launchApiUrl = businessValue;
	}
}

package com.valneria.daigou.comm.constants;

import com.valneria.daigou.business.config.BaseConfig;

/**
 * 功能配置信息
 * 
 */
public class BusinessConfig extends BaseConfig {

	/**
	 * Overwrites the businessValue field inherited from BaseConfig, which is shared by every user
	 * of BaseConfig.
	 */
	public static void setBusinessValue(String businessValue) {
		BusinessConfig.businessValue = businessValue;
	}
}

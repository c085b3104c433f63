/*
 * Serializable record of app and device details: app name and version, device model, OS type and
 * version, carrier, a uuid and the screen size. It is built empty or through the all-argument
 * constructor, and toString prints most of the fields for logging.
 */
package com.valneria.daigou.domain.logo;

import java.io.Serializable;

public class DeviceInfoDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	public String app_name;
	public String app_version;
	public String device_modle;
	public int os_type;// android(0),ios(1)
	public String os_version;
	public String carrier;// 运营商名称
	public String uuid;
	/**
	 * Screen width and height are plain ints, so both read 0 until set.
	 */
	public int screenwidth;
	public int screenheight;

	public DeviceInfoDomain() {
		super();
	}

	/**
	 * Sets every field from the argument of the same name.
	 */
	public DeviceInfoDomain(String app_name, String app_version, String device_modle, int os_type, String os_version,
			String carrier, String uuid, String cid, int screenwidth, int screenheight) {
		super();
		this.app_name = app_name;
		this.app_version = app_version;
		this.device_modle = device_modle;
		this.os_type = os_type;
		this.os_version = os_version;
		this.carrier = carrier;
		this.uuid = uuid;
		this.screenwidth = screenwidth;
		this.screenheight = screenheight;
	}

	@Override
	public String toString() {
		return "DeviceInfoDomain [app_name=" + app_name + ", device_modle=" + device_modle + ", os_type=" + os_type
				+ ", os_version=" + os_version + ", carrier=" + carrier + ", uuid=" + uuid + ", screenwidth="
				+ screenwidth + ", screenheight=" + screenheight + "]";
	}

}

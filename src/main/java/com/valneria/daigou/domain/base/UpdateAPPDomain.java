/*
 * Serializable app-update description: download link, numeric version beside its display string,
 * change notes and an int force flag.
 */
package com.valneria.daigou.domain.base;

import java.io.Serializable;

public class UpdateAPPDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/** 下载地址 */
	public String link;
	/** 版本号（数值） */
	public int version;
	/** 版本号（显示） */
	public String version_string;
	/** 更新内容主要变更，以换行符切割 */
	public String update_description;
	/** 是否强制升级 */
	public int is_force;

	/**
	 * Prints all five fields, with update_description's line breaks kept as they are.
	 */
	@Override
    public String toString() {
	    return "UpdateAPPDomain [link=" + link + ", version=" + version + ", version_string=" + version_string
	            + ", update_description=" + update_description + ", is_force=" + is_force + "]";
    }
}

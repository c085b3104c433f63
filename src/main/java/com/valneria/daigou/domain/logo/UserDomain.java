/*
 * Serializable user record with identity, profile, login source and token fields. Two constructors
 * fill different subsets of these, so any field a constructor skips stays null for Strings and 0
 * for ints.
 */
package com.valneria.daigou.domain.logo;

import java.io.Serializable;

public class UserDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String username;
	public int sex; // 性别
	public int user_type; // 用户类型
	public String mobile; // 手机号
	public String source; // 第三方登录id（用户标识）,手机，qq，微信
	public String head_url;
	public String tokenkey;

	public UserDomain() {
		super();
	}

	/**
	 * Sets only the token key, source, name and avatar. id and mobile stay null, and sex and
	 * user_type stay 0.
	 */
	public UserDomain(String tokenkey, String source, String username, String head_url) {
		super();
		this.username = username;
		this.head_url = head_url;
		this.source = source;
		this.tokenkey = tokenkey;
	}

	/**
	 * Sets every field except tokenkey, which stays null.
	 */
	public UserDomain(String id, String username, int sex, int user_type, String mobile, String source, String head_url) {
		super();
		this.id = id;
		this.username = username;
		this.sex = sex;
		this.user_type = user_type;
		this.mobile = mobile;
		this.source = source;
		this.head_url = head_url;
	}

	@Override
	public String toString() {
		return "UserDomain [id=" + id + ", username=" + username + ", sex=" + sex + ", user_type=" + user_type
				+ ", mobile=" + mobile + ", source=" + source + "]";
	}

}

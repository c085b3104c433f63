/*
 * Serializable user profile for display: name and id, follower and following counts, type, follow
 * status, a description, a head image and a list of actions.
 */
package com.valneria.daigou.domain.logo;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */
public class UserInfoDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String id;
	/**
	 * fans and follow are counts held as ints, while follow_status is kept as a String.
	 */
	public int fans;
	public int follow;
	public String type;
	public String follow_status;
	public String desc;
	public ImageDomain head_img;
	/**
	 * toString prints this list under the label action.
	 */
	public List<ActionDomain> postAction;

	@Override
	public String toString() {
		return "UserInfoDomain [name=" + name + ", id=" + id + ", fans=" + fans + ", follow=" + follow + ", type=" + type + ", follow_status=" + follow_status + ", desc=" + desc
				+ ", action=" + postAction + ", head_img=" + head_img + "]";
	}

}

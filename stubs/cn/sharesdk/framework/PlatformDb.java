// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework.PlatformDb): a platform's stored
// authorisation. No platform is ever authorised here, so no user id is stored.
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId = "";

	public String getUserId() {
		return userId;
	}
}

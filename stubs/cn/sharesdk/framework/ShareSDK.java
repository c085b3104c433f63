// Stand-in for ShareSDK's entry class (cn.sharesdk.framework.ShareSDK): sign-in and sharing to outside
// platforms. No platform is available here; see Platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Platform getPlatform(final String name) {
		return new Platform(context) {
			@Override
			public String getName() {
				return name;
			}
		};
	}
}

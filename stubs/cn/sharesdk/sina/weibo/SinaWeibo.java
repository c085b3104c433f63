// Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo.SinaWeibo); not available, see Platform.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return "SinaWeibo";
	}
}

// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): one outside sign-in/sharing platform.
// No platform is available here: it is never valid, and showUser()/share() end asynchronously on the
// main looper in the listener's onError.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	protected Platform(Context context) {
	}

	public abstract String getName();

	public boolean isValid() {
		return false;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount() {
		db = new PlatformDb();
	}

	/**
	 * The flag is only stored here; in ShareSDK, true makes authorisation skip the platform's
	 * client app and use its web page.
	 */
	public void SSOSetting(boolean disable) {
		ssoDisabled = disable;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		fail(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		fail(ACTION_SHARE);
	}

	private void fail(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, action,
						new Throwable("Platform " + getName() + " is not available"));
			}
		});
	}

	public static class ShareParams {
		private String title, titleUrl, site, siteUrl, url, imageUrl, text;
		private int shareType;

		public void setTitle(String title) { this.title = title; }
		public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
		public void setSite(String site) { this.site = site; }
		public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
		public void setUrl(String url) { this.url = url; }
		public void setShareType(int shareType) { this.shareType = shareType; }
		public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
		public void setText(String text) { this.text = text; }
	}
}

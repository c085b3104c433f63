/*
 * Shows a bottom sheet of share targets for one ShareDomain. The constructor creates and shows a
 * SlideDialog, fills its window with the share layout pinned to the bottom at full width, and
 * slides the content up from below. It tags each platform button with its ShareSDK name so that
 * one shared ShareClickListener can tell the buttons apart. Results go to the Handler passed in,
 * which ShareActionListener clears after the first outcome.
 */
package com.valneria.daigou.business.share;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.valneria.daigou.R;
import com.valneria.daigou.domain.share.ShareDomain;

public class ShareDialog {

	/**
	 * Platform names used as view tags and passed to ShareSDK.getPlatform; copylink is handled
	 * locally with the clipboard.
	 */
	public static String platformQq = "QQ";
	public static String platformSinaWeibo = "SinaWeibo";
	public static String platformQZone = "QZone";
	public static String platformWechat = "Wechat";
	public static String platformWechatMoments = "WechatMoments";
	public static String platformEmail = "Email";
	public static String platformShortMessage = "ShortMessage";
	public static String platformCopyLink = "copylink"; // 复制链接
	/**
	 * Receiver for share results; while it is null no outcome is reported, and it is set to null
	 * after the first one.
	 */
	Handler handler;

	/**
	 * 分享底部对话框
	 * 
	 * @param shareDomain
	 * @param context
	 * @param resultHandler
	 */
	public ShareDialog(ShareDomain shareDomain, Context context,
			Handler resultHandler) {

		this.share = shareDomain;
		this.handler = resultHandler;
		this.mContext = context;

		// Moves the content from 1000 px below up to its place; animDuration is already 300 here
		// because field initializers run before the constructor body.
		slideInAnimation = new TranslateAnimation(0, 0, 1000, 0);
		slideInAnimation.setDuration(animDuration);

		this.dialog = new SlideDialog(this.mContext);
		// The dialog is shown before its window content is set, because AlertDialog installs its
		// own layout while being shown, and that layout would otherwise replace this one.
		this.dialog.show();

		Window window = this.dialog.getWindow();

		View contentView = View.inflate(this.mContext, R.layout.share_dialog,
				null);
		window.setContentView(contentView);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// SlideDialog needs this view to play its slide-out animation; without it, dismiss closes
		// at once.
		this.dialog.contentView = contentView;
		contentView.clearAnimation();
		contentView.setAnimation(slideInAnimation);
		slideInAnimation.start();

		this.cancelButton = ((RelativeLayout) window
				.findViewById(R.id.share_cancel));

		View qqView = window.findViewById(R.id.ll_qq);
		qqView.setTag(platformQq);
		// clickListener is already set here even though it is declared below, since field
		// initializers run before the constructor body.
		qqView.setOnClickListener(this.clickListener);

		View sinaView = window.findViewById(R.id.ll_sina);
		sinaView.setTag(platformSinaWeibo);
		sinaView.setOnClickListener(this.clickListener);

		View wechatView = window.findViewById(R.id.ll_weixin);
		wechatView.setTag(platformWechat);
		wechatView.setOnClickListener(this.clickListener);

		View momentsView = window.findViewById(R.id.ll_pengyouquan);
		momentsView.setTag(platformWechatMoments);
		momentsView.setOnClickListener(this.clickListener);

		View emailView = window.findViewById(R.id.ll_email);
		emailView.setTag(platformEmail);
		emailView.setOnClickListener(this.clickListener);

		View messageView = window.findViewById(R.id.ll_msg);
		messageView.setTag(platformShortMessage);
		messageView.setOnClickListener(this.clickListener);

		View copyView = window.findViewById(R.id.ll_copy);
		copyView.setTag(platformCopyLink);
		copyView.setOnClickListener(this.clickListener);

		this.cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	Context mContext;
	ShareDomain share;
	SlideDialog dialog;
	private RelativeLayout cancelButton;
	private Animation slideInAnimation;
	private long animDuration = 300;

	private View.OnClickListener clickListener = new ShareClickListener(this);

	/**
	 * Closes with the slide-out animation, the same path the cancel button takes.
	 */
	public void dismiss() {
		this.dialog.dismiss();
	}
}

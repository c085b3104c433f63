/*
 * Exposes methods that page JavaScript in a WebView can call, each marked with the WebView
 * JavascriptInterface annotation. It turns those calls into native actions, or into CallbackEvent
 * notifications passed to a JavascriptCallback together with the page's strings. Close and
 * redirect calls also set MultiWebView.WebViewState.closeRequested. Audio uses the MediaPlayer
 * obtained from GoGoApp, and AudioCompletionListener reports when it finishes. Every callback use
 * is null-checked, so with no callback set, events are dropped.
 */
package com.valneria.daigou.comm.html;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.valneria.daigou.android.app.GoGoApp;
import com.valneria.daigou.ui.widgets.webview.MultiWebView;

import java.io.IOException;

/**
 * 原生和js交互类
 */
public class JavascriptInterface {

	public Context mContext;
	
	/**
	 * javascript接口名
	 */ 
	public static final String JavascriptMethodName = "MobileJavascriptInterface";
	
	/**
	 * 回调事件
	 */
	public enum CallbackEvent{
		
		AudioComplete,
			
		EveryDayLike,	
		
		ActivityHandler,
		
		ActivityClose,
		
		ActivityShare
	}
	
	
	public enum InterfaceType
	{
		everday,activity,topic,test
	}
	
	

	MediaPlayer mMediaPlayer;
	
	JavascriptCallback javascriptInterfaceCallback;

	private InterfaceType type;

	public JavascriptInterface() {
	}

	public JavascriptInterface(Context context, JavascriptCallback callback, InterfaceType type) 
	{
		super();
		this.mContext = context;
		this.javascriptInterfaceCallback = callback;
		this.type = type;
	}

	public JavascriptInterface(Context context, JavascriptCallback callback) {
		super();
		this.mContext = context;
		this.javascriptInterfaceCallback = callback;
	}
	
	public JavascriptCallback getJavascriptInterfaceCallback() {
		return javascriptInterfaceCallback;
	}

	public void setJavascriptInterfaceCallback(
			JavascriptCallback javascriptInterfaceCallback) {
		this.javascriptInterfaceCallback = javascriptInterfaceCallback;
	}

	public JavascriptInterface(Context c) 
	{
		// Passes no callback and the everday type, so page events are dropped until
		// setJavascriptInterfaceCallback is called.
		this(c, null, InterfaceType.everday);
	}

	/**
	 * js交互方法，页面数据跳转传递数据,无跳转
	 * @param name
	 * @param event
	 */
	@android.webkit.JavascriptInterface
	public void CallBackFunction(String name, String event) {
		// 非gesture类型时回调ActivityClose
		if(!name.equals("gesture"))
		{
			// Any name other than "gesture" closes: ("share", e) sets the flag and reports
			// ActivityClose with e, while ("gesture", e) does nothing. The flag is set even when
			// no callback is present.
			MultiWebView.WebViewState.closeRequested = true;
			if(javascriptInterfaceCallback != null) {
				javascriptInterfaceCallback.onJavascriptExecute(CallbackEvent.ActivityClose, event);
			}
		}
	}
	
	/**
	 * 页面数据跳转，转场
	 * @param event
	 */
	@android.webkit.JavascriptInterface
	public void IntentRedirectInterface(String event) {
		// There is no name filter here, so every redirect sets the flag and reports ActivityClose
		// with the event string.
		MultiWebView.WebViewState.closeRequested = true;
		if(javascriptInterfaceCallback != null) {
			javascriptInterfaceCallback.onJavascriptExecute(CallbackEvent.ActivityClose, event);
		}
	}
	
	/**
	 * 调起拨号
	 * @param event
	 */
	@android.webkit.JavascriptInterface
	public void IntentCallInterface(String event) {
		// The event string is appended to "tel:" unchanged. ACTION_DIAL only opens the dialer with
		// the number filled in, needs no call permission, and leaves placing the call to the user.
		Uri uri = Uri.parse("tel:" + event);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		mContext.startActivity(intent);
	}
	
	/**
	 * 回调ActivityHandler事件
	 */
	@android.webkit.JavascriptInterface
	public void IntentSignupActivityInterface(String event) {
		if(javascriptInterfaceCallback != null) {
			javascriptInterfaceCallback.onJavascriptExecute(CallbackEvent.ActivityHandler, event);
		}
	}
	
	/**
	 * 播放视频
	 * @param event
	 */
	@android.webkit.JavascriptInterface
	public void IntentPlayVideoInterface(String event) {

	}
	
	/**
	 * 播放音频Javascript接口
	 * @param event
	 */
	@android.webkit.JavascriptInterface
	public void IntentPlayAudioInterface(String event) {
		MediaPlayer mediaPlayer = GoGoApp.getInstance().getMediaPlayer(); 
		try {
			
			// A stopped player does not take setDataSource, so it is reset to Idle after the stop.
			// All errors are only printed and no callback is sent.
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();

			mediaPlayer.setDataSource(event);
			// Attached before prepare and start, and it replaces any earlier listener, so
			// completion reports this URL and not the previous one.
			mediaPlayer.setOnCompletionListener(new AudioCompletionListener(JavascriptInterface.this, mediaPlayer, event));
			// prepare() is synchronous and loads the source on the calling thread, so a slow
			// remote URL blocks this call until the source is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止播放
	 * @param event
	 */
	@android.webkit.JavascriptInterface
	public void IntentStopAudioInterface(String event) {
		MediaPlayer mediaPlayer = GoGoApp.getInstance().getMediaPlayer(); 
		try {
			// AudioComplete is sent only if something was playing; stopping an idle player reports
			// nothing.
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				if (javascriptInterfaceCallback != null) {
					javascriptInterfaceCallback.onJavascriptExecute(CallbackEvent.AudioComplete, event);
				}
			}
		} catch (IllegalArgumentException e) {
			// Each failure branch still reports AudioComplete, so the page is told playback ended
			// even when stop threw.
			e.printStackTrace();
			if (javascriptInterfaceCallback != null) {
				javascriptInterfaceCallback.onJavascriptExecute(CallbackEvent.AudioComplete, event);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			if (javascriptInterfaceCallback != null) {
				javascriptInterfaceCallback.onJavascriptExecute(CallbackEvent.AudioComplete, event);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (javascriptInterfaceCallback != null) {
				javascriptInterfaceCallback.onJavascriptExecute(CallbackEvent.AudioComplete, event);
			}
		}
	}

	/**
	 * js交互每日一赞跳转流程
	 * @param event
	 */
	@android.webkit.JavascriptInterface
	public void IntentEveryDayLikeInterface(String event) {
		if(javascriptInterfaceCallback != null) {
			javascriptInterfaceCallback.onJavascriptExecute(CallbackEvent.EveryDayLike, event);
		}
	}

	// js 交互页面分享功能
	@android.webkit.JavascriptInterface
	public void IntentShareInterface(String shareTitle, String shareDesc, String shareImgUrl, String shareLinkUrl) {

		if(javascriptInterfaceCallback != null) {
			
			// Null or empty fields become "", so the callback always gets four non-null strings in
			// parameter order; for example, a null shareDesc arrives as "".
			shareTitle = TextUtils.isEmpty(shareTitle) ? "" : shareTitle;
			shareDesc = TextUtils.isEmpty(shareDesc) ? "" : shareDesc;
			shareLinkUrl = TextUtils.isEmpty(shareLinkUrl) ? "" : shareLinkUrl;
			shareImgUrl = TextUtils.isEmpty(shareImgUrl) ? "" : shareImgUrl;
			
			javascriptInterfaceCallback.onJavascriptExecute(CallbackEvent.ActivityShare, shareTitle, shareDesc,
					shareImgUrl, shareLinkUrl);
		}
		
	}
	
	/**
	 * 交互回调接口
	 *
	 */
	public interface JavascriptCallback {
		/**
		 * ActivityShare passes four strings and every other event passes one. Bridge calls arrive
		 * on a WebView background thread rather than the main thread, so an implementation that
		 * touches views must post back to the main thread.
		 */
		void onJavascriptExecute(CallbackEvent event, String... obj);
	}

}

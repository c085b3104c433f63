/*
 * Stops the player when playback ends and, if the owner has a callback, reports AudioComplete with
 * the played URL.
 */
package com.valneria.daigou.comm.html;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	private final MediaPlayer mediaPlayer;
	private final String audioUrl;
	/**
	 * The owner's callback is read at completion time, so the callback in effect then is used, not
	 * the one present at construction.
	 */
	final JavascriptInterface owner;
	
	AudioCompletionListener(final JavascriptInterface owner, MediaPlayer mediaPlayer, String url) {
		this.owner = owner;
		this.mediaPlayer = mediaPlayer;
		this.audioUrl = url;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// 停止播放
		mediaPlayer.stop();
		// 回调javascript接口告知播放完成
		if(owner.javascriptInterfaceCallback != null) {
			owner.javascriptInterfaceCallback.onJavascriptExecute(JavascriptInterface.CallbackEvent.AudioComplete, audioUrl);
		}
	}

}

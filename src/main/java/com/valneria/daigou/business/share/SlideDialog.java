/*
 * An AlertDialog whose dismiss slides the content view down 1000 px over 300 ms and then closes
 * the dialog. The first dismiss call starts the animation and posts a DismissRunnable. That
 * runnable sets dismissPending, so its own dismiss call reaches AlertDialog.dismiss directly.
 */
package com.valneria.daigou.business.share;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 具有滑动动画的dialog
 */
public class SlideDialog extends AlertDialog {

	/**
	 * True means the next dismiss closes at once; the flag is reset as it is consumed.
	 */
	boolean dismissPending = false;
	private Handler mHandler;
	private Runnable mRunnable;
	protected View contentView;
	private Animation slideAnimation = new TranslateAnimation(0,0,0,1000);
	
	public SlideDialog(Context context) {
		super(context);
		slideAnimation.setDuration(300);
	}

	@Override
	public void dismiss() {
		if (dismissPending) {
			dismissPending = false;
			super.dismiss();
		} else {
			slideOutAndDismiss();
		}
	}
	
	public void slideOutAndDismiss() {
		if(contentView != null){
			contentView.clearAnimation();
			contentView.setAnimation(slideAnimation);
			slideAnimation.start();
			
			if(mHandler == null){
				mHandler = new Handler();
			}
			if(mRunnable == null){
				mRunnable = new DismissRunnable(this);
			}
			// The 300 ms delay matches the animation duration set in the constructor.
			mHandler.postDelayed(mRunnable, 300);
		}else{
			// With no content view to animate, the dialog closes immediately by marking the
			// dismiss as pending and re-entering dismiss.
			dismissPending = true;
			dismiss();
		}
		
		// The posted runnable still holds the dialog, so clearing these only means each later call
		// creates a fresh Handler and runnable.
		mRunnable = null;
		mHandler = null;
	}
}

/*
 * A dialog pinned to the window bottom whose content view slides up 1000 px on show and back down
 * on dismiss, each over 300 ms. Its LinearLayout root is made in onCreate, so show() must come
 * before setAnimatedView, or the view is never added. dismiss() is passed through twice: the first
 * call starts the hide animation and posts a DismissRunnable, which sets dismissNow so that the
 * second call really closes.
 */
package com.valneria.daigou.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class AnimatedDialog extends AlertDialog {
	private Handler mHandler;
	private Runnable mRunnable;
	private Context mContext;
	private View mView;
	
	private Animation showAnimation;
	private Animation hideAnimation;
	private long animDuration = 300;
	private ViewGroup.LayoutParams layoutParams;
	private View animatedView;
	
	public AnimatedDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		mContext = context;
		showAnimation = new TranslateAnimation(0, 0, 1000, 0);
		hideAnimation= new TranslateAnimation(0, 0, 0, 1000);
		showAnimation.setDuration(animDuration);
		hideAnimation.setDuration(animDuration);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = new LinearLayout(mContext);
		layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setContentView(mView, layoutParams);
	}
	
	/**
	 * Plays the hide animation and dismisses the dialog once it has finished.
	 */
	public void startHide() {
		if(animatedView != null){
			animatedView.clearAnimation();
			animatedView.setAnimation(hideAnimation);
			hideAnimation.start();
			if(mHandler == null){
				// Handler() binds to the calling thread's looper, so this must run on a looper
				// thread such as the main thread.
				mHandler = new Handler();
			}
			if(mRunnable == null){
				mRunnable = new DismissRunnable(this);
			}

			mHandler.postDelayed(mRunnable, animDuration);
		}else{
			// Nothing to animate: the flag makes dismiss() close at once.
			dismissNow = true;
			dismiss();
		}
		// Cleared after posting, so each hide builds a new Handler and runnable.
		mRunnable = null;
		mHandler = null;
	}

	@Override
	public void show() {
		// Null on the first show, since the view is attached afterwards; setAnimatedView starts
		// the animation then.
		if(animatedView != null){
			animatedView.clearAnimation();
			animatedView.setAnimation(showAnimation);
			showAnimation.start();
		}
		super.show();
	}

	@Override
	public void dismiss() {
		// Reset here so the next outside dismiss() animates again. Trace: dismiss() at 0 ms starts
		// hiding, the runnable calls dismiss() at 300 ms, and this branch closes the dialog.
		if(dismissNow){
			dismissNow = false;
			super.dismiss();
		}else{
			startHide();
		}
	}

	boolean dismissNow = false;
	public void setAnimatedView(View view) {
		if(view != null){
			animatedView = view;
			animatedView.clearAnimation();
			animatedView.setAnimation(showAnimation);
			showAnimation.start();
			if(mView != null){
				((LinearLayout)mView).addView(animatedView);
			}
		}
	}

	public void setAnimatedViewWithParams(View view, ViewGroup.LayoutParams params) {
		if(view != null){
			animatedView = view;
			animatedView.clearAnimation();
			animatedView.setAnimation(showAnimation);
			showAnimation.start();
			if(mView != null){
				((LinearLayout)mView).addView(animatedView, params);
			}
		}
	}
}

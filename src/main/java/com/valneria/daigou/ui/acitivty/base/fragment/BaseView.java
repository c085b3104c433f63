/*
 * Base for page views that are not fragments. The constructor keeps the context, takes a layout
 * inflater from it and builds an image loader on the application context, using the shared cache
 * directory and the default placeholder. rootView is left for subclasses to assign; getRootView
 * returns it, for example to PreviewDialogActivity's pager.
 */
package com.valneria.daigou.ui.acitivty.base.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.valneria.daigou.R;
import com.valneria.daigou.android.app.GoGoApp;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.zalvolor.app.sdk.tool.BitmapHelp;

public abstract class BaseView {

	protected Context context;
	
	protected View rootView;
	
	protected LayoutInflater inflater;
	
	protected BitmapUtils bitmapUtils;
	
	public BaseView(Context context){
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapUtils = BitmapHelp.getBitmapUtils(GoGoApp.getContext(),StoragePaths.xutilsCacheDir,R.drawable.iv_defalut_image);
	}
	
	public View getRootView(){
		return rootView;
	}
	
}

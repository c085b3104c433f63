/*
 * Base for the app's support-library fragments. onCreate prepares the shared context, image
 * loader, database access and inflater. onCreateView takes the subclass's layout from createView
 * and injects the annotated views into it, and onActivityCreated then calls initViews, so
 * subclasses can use bound views there. Two busy indicators are offered: a modal loading dialog
 * that is created once and reused, and an in-layout loading panel that also serves as a
 * tap-to-retry area, routing taps to onRetry through RetryClickListener.
 */
package com.valneria.daigou.ui.acitivty.base.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.database.DatabaseAccess;
import com.zalvolor.app.sdk.business.html.IDataCallBack;
import com.zalvolor.app.sdk.tool.BitmapHelp;
import com.zalvolor.app.sdk.view.LoadingDialog;

public abstract class BaseFragment extends Fragment implements IDataCallBack {
	
    /**
     * Subclasses that declare their own TAG hide this field rather than override it, so code typed
     * as BaseFragment still reads this value.
     */
    protected String TAG = BaseFragment.class.getName();

	public Context context;
	
	protected LayoutInflater inflater;
	
	protected View rootView;
	
	protected BitmapUtils bitmapUtils;
	
	protected LoadingDialog progressDialog;
	
	/**
	 * When injection leaves this null, showLoadingView looks the three panel views up again by id.
	 */
	@ViewInject(R.id.progressBar_View)
	protected View progressView;
	
	@ViewInject(R.id.iv_progress)
	protected ImageView progressImage;
	
	@ViewInject(R.id.tv_message)
	protected TextView messageText;
	
	public DatabaseAccess commDBDAO;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// context must be assigned first because the helper, database and inflater below are all built
		// from it.
		context = getActivity();
		bitmapUtils = BitmapHelp.getBitmapUtils(context.getApplicationContext(),StoragePaths.xutilsCacheDir,R.drawable.iv_defalut_image);
		commDBDAO = DatabaseAccess.getInstance(context);
		inflater = LayoutInflater.from(context);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The subclass layout is kept in rootView before injection, so injection, showLoadingView
		// and subclass lookups all work on the same tree.
		rootView = createView(inflater);
		ViewUtils.inject(this, rootView);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		initViews();
		
	}

	/**
	 * Uses the default message and lets a touch outside dismiss the dialog.
	 */
	public void showDialog(){
		showProgressDialog(null,true);
	}
	
	protected void showProgress(boolean cancelable) {
		
		showProgressDialog(null, cancelable);
		
	}
	
	protected void showProgressDialog(String message,boolean cancelable){
		// The dialog is built on first use and kept, so later calls only change its message and
		// cancelability.
		if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
		// A null or empty message falls back to the fixed default text.
		if (!TextUtils.isEmpty(message)) {
        	progressDialog.setMessage(message);
		}else {
        	progressDialog.setMessage("请稍后..");
		}
        // Show is skipped when the dialog is already visible; the outside-touch flag is still
        // applied on every call.
        if(!progressDialog.isShowing()) progressDialog.show(); 
        progressDialog.setCanceledOnTouchOutside(cancelable);
	}
	
	protected void dismissProgressDialog(){
		// Does nothing when no dialog was ever created or it is already hidden.
		if(progressDialog!=null&&progressDialog.isShowing())progressDialog.dismiss();
	}
	
	public void onRefreshStatus(boolean state) {}
	
	/**
	 * Null or empty messages produce no toast.
	 */
	public void showToast(String message){
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void showLoadingView(boolean state){
		// The manual lookup runs only once a root view exists; it also starts the spinner
		// animation.
		if(progressView == null && rootView != null){
			progressView = rootView.findViewById(R.id.progressBar_View);
			progressImage = (ImageView) rootView.findViewById(R.id.iv_progress);
			((AnimationDrawable)progressImage.getDrawable()).start();
			messageText = (TextView) rootView.findViewById(R.id.tv_message);
		}
		if(progressView != null){
			progressView.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.VISIBLE);
			// true shows the animated spinner with the loading text and clears any retry listener;
			// false hides the spinner, shows the reload text and makes a tap anywhere on the panel
			// call onRetry.
			if(state){
				((AnimationDrawable)progressImage.getDrawable()).start();
				messageText.setText("加载中...");
				progressView.setOnClickListener(null);
			}else{
				progressImage.setVisibility(View.GONE);
				messageText.setText("轻触重新加载");
				progressView.setOnClickListener(new RetryClickListener(this));
			}
		}
	}
	
	protected void hideLoadingView(){
		if(progressView != null && progressView.getVisibility() == View.VISIBLE){
			progressView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Called by RetryClickListener when the panel in its failed state is tapped.
	 */
	protected abstract void onRetry();
	
	/**
	 * Called from onActivityCreated, after createView and view injection.
	 */
	protected abstract void initViews();
	
	/**
	 * Called from onCreateView; its result becomes rootView and the target of view injection.
	 */
	protected abstract View createView(LayoutInflater inflater);
	
}

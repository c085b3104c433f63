/*
 * Base activity for the screens in this package: onCreate pushes it onto the ActivityStack,
 * records it with the application and prepares shared helpers (database access, inflater, image
 * loader, location provider). It then hands over to the subclass through initData, view injection
 * and an optional loadData. It offers an in-layout progress panel driven by showProgress and
 * hideProgress, a LoadingDialog built on first use and a toast helper. It reports page stays to
 * the statistics service on resume and pause.
 */
package com.valneria.daigou.ui.acitivty.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.baidu.mobstat.StatService;
import com.valneria.daigou.R;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.android.app.ActivityStack;
import com.valneria.daigou.android.app.GoGoApp;
import com.valneria.daigou.business.location.LocationProvider;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.zalvolor.app.sdk.business.html.IDataCallBack;
import com.zalvolor.app.sdk.tool.BitmapHelp;
import com.zalvolor.app.sdk.view.LoadingDialog;

public abstract class BaseFragmentActivity extends FragmentActivity implements IDataCallBack {
    /**
     * Holds the runtime subclass name, not this base class.
     */
    protected String TAG = getClass().getName();
    public Context context;
    public LayoutInflater inflater;
    /**
     * 定位服务（百度定位）
     */
    protected LocationProvider locationProvider;
    protected GoGoApp app;
    protected BitmapUtils bitmapUtils;
    public DatabaseAccess commDBDAO;
    /**
     * progress show
     */
    // 正在显示进度
    @ViewInject(R.id.progressBar_View)
    protected View progressView;
    // 旋转图标
    @ViewInject(R.id.iv_progress)
    protected ImageView progressImage;
    // 消息
    @ViewInject(R.id.tv_message)
    protected TextView messageView;

    /**
     * progressDialog show
     */
    // 正在显示进度
    protected LoadingDialog progressDialog;

    /**
     * 统计页面进入停留时间
     */
    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

    /**
     * Order matters: helpers are ready before initData, and initData runs before ViewUtils.inject,
     * so injected fields are still unset inside it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //add ActivityStack
        ActivityStack.getInstance().push(this);
        context = this;
        //获取数据库连接
        commDBDAO = DatabaseAccess
                .getInstance(context);
        inflater = LayoutInflater.from(context);
        bitmapUtils = BitmapHelp.getBitmapUtils(context, StoragePaths.xutilsCacheDir, R.drawable.iv_defalut_image);

        app = GoGoApp.getInstance();//获取Application
        locationProvider = app.getLocationProvider();
        //记录当前activity
        GoGoApp.getInstance().setActivity(this);
        initData(savedInstanceState);
        ViewUtils.inject(this);

        // loadData runs here, so subclasses that bind views after super.onCreate have not bound
        // them yet when it runs.
        if (shouldLoadData()) {
            loadData();
        }
    }


    /**
     * 子类完成数据的初始化
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 是否子Activity需要加载数据
     *
     * @return <code>true</code>表示需要加载数据<br>
     * <code>false</code>表示不需要加载数据
     */
    protected abstract boolean shouldLoadData();

    /**
     * loadData
     */
    protected abstract void loadData();


    /**
     * 点击空视图（重新加载）
     */
    protected abstract void onRetry();

    /**
     * Shows the failure panel with a tap-to-reload message and retry enabled; passing true shows
     * the loading state instead, as RetryClickListener does on tap.
     */
    protected void showReload(boolean refreshing) {
        showProgress(refreshing, "轻触重新加载", true);
    }

    /**
     * The loading state animates the spinner and ignores taps; the failed state hides the spinner,
     * shows the error and hands taps to RetryClickListener, which retries only when reload is
     * true. Example: showProgress(false, null, false) shows the fallback text and taps do nothing.
     */
    protected void showProgress(boolean loading, String error, boolean reload) {
        // Looks the views up by id when injection left the panel unset.
        if (progressView == null) {
            progressView = findViewById(R.id.progressBar_View);
            progressImage = (ImageView) findViewById(R.id.iv_progress);
            if (progressImage != null) {
                // The drawable must be an AnimationDrawable or this cast throws.
                AnimationDrawable drawable = (AnimationDrawable) progressImage.getDrawable();
                drawable.start();
            }
            messageView = (TextView) findViewById(R.id.tv_message);
        }
        progressView.setVisibility(View.VISIBLE);
        progressImage.setVisibility(View.VISIBLE);
        if (loading) {
            // Started here too, as the views that injection set skip the lookup above.
            ((AnimationDrawable) progressImage.getDrawable()).start();
            messageView.setText("加载中...");
            progressView.setOnClickListener(null);
        } else {
            progressImage.setVisibility(View.GONE);
            messageView.setText(error != null && error.length() != 0 ? error : "加载失败");
            progressView.setOnClickListener(new RetryClickListener(this, reload));
        }
    }

    /**
     * hide progress
     */
    protected void hideProgress() {
        // Screens without a progress panel are skipped.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public void showDialog() {
        showMessageDialog(null, true);
    }

    public void showDialogWithCancel(boolean canceled) {
        showMessageDialog(null, canceled);
    }

    /**
     * The dialog is built once from context, which onCreate sets, then reused: later calls only
     * update its text and show it if hidden. A null or empty message gives the default wait text.
     */
    protected void showMessageDialog(String message, boolean canceled) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        } else {
            progressDialog.setMessage("请稍后..");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Applied on every call, so it also changes a dialog that is already showing.
        progressDialog.setCanceledOnTouchOutside(canceled);
    }

    /**
     * Does nothing when no dialog was built or it is already hidden.
     */
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Null or empty messages show no toast.
     */
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

}

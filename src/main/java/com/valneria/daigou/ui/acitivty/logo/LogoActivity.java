package com.valneria.daigou.ui.acitivty.logo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.daigou.R;
import com.valneria.daigou.android.app.GoGoApp;
import com.valneria.daigou.business.http.BaseConfig;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.comm.util.DeviceHelper;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.http.service.HttpResultLogoUpdateDomain;
import com.valneria.daigou.domain.http.service.HttpResultStartDomain;
import com.valneria.daigou.domain.http.service.HttpResultStringDomain;
import com.valneria.daigou.domain.http.service.location.HttpResultLocationDomain;
import com.valneria.daigou.domain.logo.AccountDomain;
import com.valneria.daigou.domain.logo.SwitchFunctionDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.business.log.LogHelper;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.BitmapHelp;
import com.zalvolor.app.sdk.tool.GsonUtil;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.MyBitmapCallBack;
import com.zalvolor.app.sdk.tool.NetworkTool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.testin.agent.TestinAgent;

public class LogoActivity extends BaseFragmentActivity
{

    /**
     * Stored account read in shouldLoadData; the token response fills in its token, and
     * saveAccount persists it.
     */
    AccountDomain account;
    private MyBitmapCallBack adCallback;
    private BitmapUtils logoBitmapUtils;
    @ViewInject(R.id.rl_logo)
    View logoLayout;
    @ViewInject(R.id.logo_ad_image)
    ImageView adImage;
    HttpResultLogoUpdateDomain logoUpdateData;
    HttpResultLocationDomain locationData;
    Handler mHandler;
    @ViewInject(R.id.rl_network_error)
    View networkErrorLayout;
    /**
     * Follow-up requests still awaited plus one extra count added by handleStartResult;
     * finishIfReady proceeds only when it falls to zero or below.
     */
    int pendingRequests;
    HttpResultStartDomain startData;
    /**
     * Set in handleStartResult from launch_ads.src; finishIfReady uses it to choose between
     * showing the ad and opening the main tab directly.
     */
    boolean hasLaunchAd;
    @ViewInject(R.id.logo_jump)
    TextView skipButton;
    @ViewInject(R.id.btn_reload)
    TextView reloadButton;
    @ViewInject(R.id.logo_ad_parent)
    View adParent;
    HttpResultStringDomain tokenData;
    boolean showingError;

    public LogoActivity()
    {
        super();
        account = null;
        tokenData = null;
        logoUpdateData = null;
        pendingRequests = 0;
        showingError = false;
        hasLaunchAd = false;
        // Created in the constructor, so it runs on the thread that builds the activity; it
        // receives message 14, which is sent with a delay when the ad shows.
        mHandler = new SplashHandler(this);
    }

    private void handleStartFailure()
    {
        // Actions cached from an earlier launch let startup continue without fresh configuration.
        // With no follow-ups pending, finishIfReady takes the count from 0 to -1 and proceeds.
        if (commDBDAO.loadActions().size() == 0)
        {
            showNetworkError();
            return;
        } else
        {
            finishIfReady();
            return;
        }
    }

    private void showNetworkError()
    {
        // The flag lets keys reach the default handling while this layout shows;
        // RetryClickListener clears it again.
        showingError = true;
        logoLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        reloadButton.setOnClickListener(new RetryClickListener(this));
    }

    protected void applyAndroidUpdate()
    {
        AppState.updateAppInfo = logoUpdateData.data.android;
    }

    // Called once per finished startup request; moves on when none is pending
    protected void finishIfReady()
    {
        // Decrementing before the check means each pass expects one more call than requests sent;
        // handleStartResult supplies that extra count itself.
        pendingRequests--;
        if (pendingRequests <= 0)
        {
            // An empty AppState.token means no token was loaded or fetched, and this is shown as a
            // network error.
            if (TextUtils.isEmpty(AppState.token))
            {
                showNetworkError();
            } else
            if (SharedPreferencesTool.getSharedPreferences(context, StoragePaths.guideFirstStartKey, true))
            {
                // The guide key defaults to true, so the first successful start shows
                // LogoSwitchActivity and then clears the key; later starts skip the guide.
                IntentTool.startActivity(context, LogoSwitchActivity.class);
                SharedPreferencesTool.setEditor(context, StoragePaths.guideFirstStartKey, false);
                finish();
                return;
            } else
            if (hasLaunchAd)
            {
                // The ad stays up until SplashHandler gets message 14 after 3000 ms or the skip
                // button is pressed; both paths open the main tab.
                adParent.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(14, 3000L);
                skipButton.setOnClickListener(new SkipClickListener(this));
                return;
            } else
            {
                adParent.setVisibility(View.GONE);
                IntentTool.startActivity(context, MainTabActivity.class);
                finish();
                return;
            }
        }
    }

    protected void handleStartResult()
    {
        // Counting restarts here because a retry can reach this method again after an earlier
        // pass.
        pendingRequests = 0;
        // The table is cleared before inserting, so only this response's actions and menu entries
        // remain for findAction to read.
        commDBDAO.resetActionTable();
        commDBDAO.insertActions(startData.data.actions);
        commDBDAO.insertActions(startData.data.menu);
        // saveChannel fills AppState.deviceInfo, which the token request below sends, so it has to
        // run before that request.
        saveChannel();
        SwitchFunctionDomain switchFunction = startData.data.android_switch_info;
        if (switchFunction != null)
        {
            // Feature switches are stored as JSON only when the response includes them; otherwise
            // the value stored earlier stays.
            SharedPreferencesTool.setEditor(context, StoragePaths.switchFunctionKey, GsonUtil.toJson(switchFunction));
        }
        if (startData.data.launch_ads == null || startData.data.launch_ads.src == null || TextUtils.isEmpty(startData.data.launch_ads.src))
        {
            hasLaunchAd = false;
        } else
        {
            // Loading starts now so the image can be ready by the time finishIfReady makes the ad
            // visible.
            hasLaunchAd = true;
            logoBitmapUtils.display(adImage, startData.data.launch_ads.src, adCallback);
        }
        ActionDomain action = commDBDAO.findAction(ActionConstants.cityListRoute);
        String cityId = SharedPreferencesTool.getSharedPreferences(context, StoragePaths.cityIdKey, "");
        if ((cityId.endsWith("") || cityId == null) && action != null)
        {
            // Each request sent here adds one to the count; its case in handleHttpResult calls
            // finishIfReady to take one back.
            pendingRequests++;
            HttpRequester.get(HttpResultLocationDomain.class, action.href, this, 13);
        }
        // A token is requested only when the stored account has none and the token action is
        // known.
        if (TextUtils.isEmpty(account.token))
        {
            action = commDBDAO.findAction(ActionConstants.requestTokenPath);
            if (action != null)
            {
                pendingRequests++;
                HttpRequester.postWithDeviceInfo(action, AppState.deviceInfo, this, 17);
            }
        }
        action = commDBDAO.findAction(ActionConstants.updateRoute);
        if (action != null)
        {
            pendingRequests++;
            HttpRequester.getLogoUpdate(action.href, this, 11);
        }
        // The extra count is used up by the call below. Example: with all three follow-ups sent,
        // the count reaches 4 and this call makes it 3; the third response brings it to 0 and
        // moves on. With none sent, it goes from 1 to 0 at once.
        pendingRequests++;
        finishIfReady();
    }

    protected void initPush()
    {
        // Push is on unless the message switch has been turned off. When on, it registers using
        // the device MAC and starts the push service; otherwise it unregisters.
        if (SharedPreferencesTool.getSharedPreferences(context, StoragePaths.switchMsgKey, true))
        {
            String mac = NetworkTool.getMac(context);
            XGPushManager.registerPush(GoGoApp.getContext(), mac);
            Intent intent = new Intent(GoGoApp.getContext(), XGPushService.class);
            context.startService(intent);
            return;
        } else
        {
            XGPushManager.unregisterPush(GoGoApp.getContext());
            return;
        }
    }

    protected void initTestin()
    {
        // Testin is set up only in debug builds with the test preference set, which defaults to
        // off.
        if (LogHelper.isDebug)
        {
            if (SharedPreferencesTool.getSharedPreferences(context, StoragePaths.isTestKey, false))
            {
                LogHelper.i("registerTest init!");
                TestinAgent.init(context, "YOUR_TESTIN_APP_KEY", "test-daigou");
            }
        }
    }

    @Override
    public void handleHttpResult(int status, int requestCode, Object result)
    {
        // status == 1 means success; requestCode is the request code given to HttpRequester.
        if (status == 1)
        {
            switch (requestCode)
            {
            // A valid android update section is applied before the count is decremented.
            case 11:
                logoUpdateData = (HttpResultLogoUpdateDomain)result;
                if (logoUpdateData.api_status == 1 && logoUpdateData.data != null)
                {
                    applyAndroidUpdate();
                }
                finishIfReady();
                break;

            case 13:
                locationData = (HttpResultLocationDomain)result;
                if (locationData.api_status == 1)
                {
                    AppState.locationResult = locationData;
                    // A city is saved only when none is stored yet. The current city is preferred,
                    // then the first listed one; an empty list saves nothing.
                    if (TextUtils.isEmpty(SharedPreferencesTool.getSharedPreferences(context, StoragePaths.cityNameKey, "")))
                    {
                        if (locationData.data.current != null)
                        {
                            SharedPreferencesTool.setEditor(context, StoragePaths.cityNameKey, locationData.data.current.name);
                            SharedPreferencesTool.setEditor(context, StoragePaths.cityIdKey, String.valueOf(locationData.data.current.id));
                        } else
                        if (locationData.data.list != null && locationData.data.list.size() != 0)
                        {
                            SharedPreferencesTool.setEditor(context, StoragePaths.cityNameKey, locationData.data.list.get(0).name);
                            SharedPreferencesTool.setEditor(context, StoragePaths.cityIdKey, String.valueOf(locationData.data.list.get(0).id));
                        }
                    }
                } else
                {
                    // An API-level failure shows the server's info text but still counts as
                    // finished, so startup is not held up.
                    showToast(locationData.info);
                }
                finishIfReady();
                break;

            case 17:
                tokenData = (HttpResultStringDomain)result;
                // Without a successful token, AppState.token keeps the value loaded in
                // shouldLoadData, and finishIfReady shows the error layout if that is empty.
                if (tokenData.api_status == 1)
                {
                    account.token = tokenData.data;
                    // finishIfReady treats a missing token as a failure.
                    AppState.token = account.token;
                    saveAccount();
                }
                finishIfReady();
                break;

            case 100:
                startData = (HttpResultStartDomain)result;
                if (startData.api_status == 1 && startData.data != null)
                {
                    handleStartResult();
                    break;
                }
                handleStartFailure();
                break;

            default:
                break;
            }
        } else
        if (100 == requestCode)
        {
            // A failed launch request falls back to cached actions or to the error layout.
            handleStartFailure();
        } else
        {
            // Other failed follow-ups are reported through PageNavigator and still decremented,
            // keeping the count in step.
            PageNavigator.handleError(context, status, result);
            finishIfReady();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Keys reach the default handling only while the error layout shows; otherwise false is
        // returned without passing them on.
        if (showingError)
        {
            return super.onKeyDown(keyCode, event);
        } else
        {
            return false;
        }
    }

    @Override
    protected void loadData()
    {
        // RetryClickListener calls this method again, so location, push and Testin setup all rerun
        // before each new launch request.
        locationProvider.init();
        initPush();
        initTestin();
        onRetry();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest one.
        setIntent(intent);
    }

    @Override
    protected void onRetry()
    {
        HttpRequester.get(HttpResultStartDomain.class, BaseConfig.launchApiUrl, this, 100);
    }

    protected void saveAccount()
    {
        commDBDAO.saveToken(account);
    }

    protected void saveChannel()
    {
        AppState.deviceInfo = DeviceHelper.getDeviceInfo(this);
        LogHelper.i(GsonUtil.toJson(AppState.deviceInfo));
    }

    @Override
    protected boolean shouldLoadData()
    {
        // An existing account's token goes into AppState.token before any request is sent.
        account = commDBDAO.loadAccount();
        if (account != null)
        {
            AppState.token = account.token;
        }
        return true;
    }

    @Override
    protected void initData(Bundle bundle)
    {
        // The bitmap utilities and ad callback are built here, before handleStartResult uses them
        // to load the ad image, both with the default logo background resource.
        logoBitmapUtils = BitmapHelp.getLogoBitmapUtils(context, StoragePaths.xutilsCacheDir, R.drawable.logo_def_bg);
        adCallback = new MyBitmapCallBack(R.drawable.logo_def_bg, context, R.anim.anim_alpha_in, true);
        setContentView(R.layout.activity_logo);
    }

}

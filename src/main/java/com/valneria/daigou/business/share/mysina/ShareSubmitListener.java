/*
 * Builds one share text from the activity's ShareDomain and edited input, then hands it to
 * ShareSDK's Sina Weibo platform. Each platform callback becomes a message code on the activity's
 * mHandler. The codes match those that SinaShareHandler handles.
 */
package com.valneria.daigou.business.share.mysina;

import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.valneria.daigou.R;
import com.valneria.daigou.business.share.ThirdPartyUtil;
import com.valneria.daigou.domain.share.ShareDomain;

import java.util.HashMap;

/**
 * Shares the edited text (title, text and link) with the picture to Sina Weibo; the result goes
 * to the screen's handler as 1 shared, -1 cancelled, 0 failed.
 */
class ShareSubmitListener implements View.OnClickListener, PlatformActionListener {
    final EditShareSinaActivity activity;

    ShareSubmitListener(EditShareSinaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The SDK is initialised before getPlatform is asked for a platform.
        ShareSDK.initSDK(activity);
        ShareDomain share = activity.shareDomain;
        // With title "A", input " hi " and url "u", the text becomes "A hi u". An empty title
        // gives "hi u", and an empty url adds nothing.
        String text = activity.contentInput.getText().toString().trim();
        if (!TextUtils.isEmpty(share.title)) {
            text = share.title + " " + text;
        }
        if (!TextUtils.isEmpty(share.url)) {
            text += " " + share.url;
        }

        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(share.title);
        shareParams.setTitleUrl(share.url);
        shareParams.setSite(activity.getString(R.string.app_name));
        shareParams.setUrl(share.url);
        shareParams.setShareType(4);
        shareParams.setImageUrl(share.picUrl);
        shareParams.setText(text);

        Platform platform = ShareSDK.getPlatform(ThirdPartyUtil.platformSinaWeibo);
        // Registered before share so that this object receives the result callback.
        platform.setPlatformActionListener(this);
        platform.share(shareParams);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // 1 makes the handler toast success and close the screen.
        activity.mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        // 0 means failed, and the stack trace is printed first.
        activity.mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // -1 means cancelled, and the screen stays open for another try.
        activity.mHandler.sendEmptyMessage(-1);
    }
}

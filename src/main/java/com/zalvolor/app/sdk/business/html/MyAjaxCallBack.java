/*
 * Base xUtils string request callback that logs the response body on success or the failure
 * message on error, both under the tag Http2Service; subclasses may override either to use the
 * result.
 */
package com.zalvolor.app.sdk.business.html;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalvolor.app.sdk.business.log.LogHelper;

public abstract class MyAjaxCallBack extends RequestCallBack<String>{

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogHelper.i("Http2Service", responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogHelper.i("Http2Service", msg);
    }
}

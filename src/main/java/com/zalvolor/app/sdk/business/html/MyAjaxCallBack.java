package com.zalvolor.app.sdk.business.html;

import com.a.a.c.b;
import com.a.a.d.a.d;
import com.a.a.d.e;
import com.zalvolor.app.sdk.business.log.LogHelper;

/**
 * Default handlers only write the response body or error message to the log under the tag
 * Http2Service.
 */
public abstract class MyAjaxCallBack extends d<String>{

    @Override
    public void onSuccess(e<String> responseInfo) {
        LogHelper.i("Http2Service", responseInfo.result);
    }

    @Override
    public void onFailure(b error, String msg) {
        LogHelper.i("Http2Service", msg);
    }
}

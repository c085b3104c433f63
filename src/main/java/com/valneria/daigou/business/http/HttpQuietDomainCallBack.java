/*
 * Handles GET replies: it screens the server status through HttpRequester.checkResponse, parses
 * the body with Gson into the given type, and reports once to the callback. A JsonSyntaxException
 * is dropped without a stack trace. Control then reaches the same code 48 report used for a null
 * parse result.
 */
package com.valneria.daigou.business.http;

import com.zalvolor.app.sdk.business.html.IDataCallBack;
import com.zalvolor.app.sdk.business.html.MyAjaxCallBack;
import com.zalvolor.app.sdk.tool.GsonUtil;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class HttpQuietDomainCallBack extends MyAjaxCallBack {
    private final Class clazz;
    private final IDataCallBack callBack;
    private final int requestCode;

    HttpQuietDomainCallBack(IDataCallBack baseHttpDataCallBack, int requestCode, Class clazz) {
        this.callBack = baseHttpDataCallBack;
        this.requestCode = requestCode;
        this.clazz = clazz;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseEntity) {
        super.onSuccess(responseEntity);
        String response =responseEntity.result;
        if (HttpRequester.checkResponse(response, callBack, requestCode)) {

            try {
                // A syntax error and a null result both end at the code 48 report after the try
                // block.
                Object obj = GsonUtil.toDomain(response, clazz);
                if (obj != null) {

                    // 数据解析成功，返回响应内容
                    callBack.handleHttpResult(1, requestCode,
                            obj);
                    return;

                }
            } catch (JsonSyntaxException e) {


            }

            // 数据解析失败，请稍后重试
            callBack.handleHttpResult(48, requestCode,
                    null);
        }
    }

    @Override
    public void onFailure(HttpException  err, String msg) {
        super.onFailure(err, msg);
        // Transport failures report code 0 with a null payload.
        callBack.handleHttpResult(0, requestCode,
                null);
    }

}

package com.zalvolor.app.sdk.business.html;

/**
 * 网络请求完成后的回调方法
 */
public interface IDataCallBack {

    /**
     * resultCode is the outcome, requestCode tells which request finished and data is its payload.
     */
    void handleHttpResult(int resultCode, int requestCode, Object data);
}

package com.zalvolor.app.sdk.business.html;

/**
 * 网络请求完成后的回调方法
 */
public interface IDataCallBack {

    /**
     * callTaskCode tells which request finished, resultCode its outcome and data its payload.
     */
    void handleHttpResult(int callTaskCode, int resultCode, Object data);
}

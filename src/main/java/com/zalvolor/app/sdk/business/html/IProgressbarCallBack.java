/*
 * Callback that receives a loading flag plus count, current, speed and eta values.
 */
package com.zalvolor.app.sdk.business.html;

public interface IProgressbarCallBack {

    void onLoading(int flag, long count, long current, long speed, long eta);
}

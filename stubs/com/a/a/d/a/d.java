// Stand-in for xUtils 2.x RequestCallBack (obfuscated com.a.a.d.a.d): a plain callback type; the
// SDK's HttpResultTool does the HTTP and calls it on the main thread.
package com.a.a.d.a;

import com.a.a.c.b;
import com.a.a.d.e;

public abstract class d<T> {

    public abstract void onSuccess(e<T> responseInfo);

    public abstract void onFailure(b error, String msg);
}

// Stand-in for xUtils 2.x BitmapUtils (com.lidroid.xutils.BitmapUtils): the obfuscated com.a.a.a_2
// under its plain name, with display(..) for a(..).
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;

import com.a.a.a_2;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

public class BitmapUtils extends a_2 {

    public BitmapUtils(Context context, String diskCachePath) {
        super(context, diskCachePath);
    }

    public <T extends View> void display(T container, String uri) {
        a(container, uri);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        a(container, uri, callBack);
    }
}

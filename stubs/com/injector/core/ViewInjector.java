// Stand-in for the view injector library's com.injector.core.ViewInjector: hands on to
// com.lidroid.xutils.ViewUtils.
package com.injector.core;

import android.view.View;

import com.lidroid.xutils.ViewUtils;

public class ViewInjector {

    public static void inject(Object handler, View view) {
        ViewUtils.inject(handler, view);
    }
}

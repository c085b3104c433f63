// Stand-in for xUtils 2.x ViewUtils under its obfuscated name (com.a.a.e_2): hands on to
// com.lidroid.xutils.ViewUtils.
package com.a.a;

import android.view.View;

import com.lidroid.xutils.ViewUtils;

public class e_2 {

    public static void a(Object handler, View view) {
        ViewUtils.inject(handler, view);
    }
}

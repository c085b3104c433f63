package com.valneria.daigou.ui.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView for its web pages; JavaScript is on, since the pages talk to the app through
 * an added JavaScript interface.
 */
public class MultiWebView extends WebView {

    public MultiWebView(Context context) {
        super(context);
        // Both constructors must turn JavaScript on, because the pages reach the app through the
        // added interface.
        getSettings().setJavaScriptEnabled(true);
    }

    public MultiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * State shared by all web views.
     */
    public static class WebViewState {
        /**
         * Set when a page has asked for its screen to close.
         */
        public static boolean closeRequested;
    }
}

/*
 * Decides where links tapped inside the detail web view go. An http or https link whose host
 * matches the host of the activity's action href loads in the same web view with the app's request
 * headers. Any other link is handed to the system as an ACTION_VIEW intent. The method always
 * returns true, so the web view never loads a link by itself.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valneria.daigou.business.http.HttpRequester;

/**
 * @Description: 详情页内同域名的链接带请求头在本页打开，其他链接交给系统处理
 */
class DetailWebViewClient extends WebViewClient {

    final WebDetailActivity activity;

    DetailWebViewClient(WebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isPageHost(url)) {
            view.loadUrl(url, HttpRequester.buildHeaders());
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Hosts are compared ignoring case, and port and path play no part, so any page on the same
     * host matches. Only the tapped link's scheme is checked, so links such as mailto or tel never
     * match and go to the system.
     */
    private boolean isPageHost(String url) {
        if (url == null || activity.action == null || activity.action.href == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String pageHost = Uri.parse(activity.action.href).getHost();
        return host != null && pageHost != null
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host.equalsIgnoreCase(pageHost);
    }
}

/*
 * Has only a Context constructor, so it is built in code rather than inflated from a layout, and
 * all setup happens in that constructor.
 */
package com.dalvevo.common.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web page view: JavaScript and DOM storage on, links open inside the view.
 */
public class EsdkWebView extends WebView {

    public EsdkWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
